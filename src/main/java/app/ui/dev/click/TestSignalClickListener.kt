/*
 * Adds a test event to the calendar through CalendarHelper on click, guarded by the shared 600 ms
 * flag.
 */
package app.ui.dev.click

import android.view.View
import app.calendar.CalendarHelper
import com.torvinor.remember.ui.setting.dev.DevAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar

class TestSignalClickListener(
    private val view: View,
    private val flag: BooleanRef,
    delay: Long,
    private val activity: DevAy
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope().launch {
            // the shared flag swallows further clicks for 600 ms
            if (flag.element) return@launch
            activity.runOnUiThread {
                // Calendar.getInstance().time is the current Date, and its time property gives
                // epoch milliseconds. The event is therefore stamped with the moment of the click.
                val time = Calendar.getInstance().time
                CalendarHelper.addEvent(
                    activity,
                    "测试信号",
                    "来自《倒数日MD》",
                    time.time,
                    0
                )
            }
            flag.element = true
            delay(600)
            flag.element = false
        }
    }

}
