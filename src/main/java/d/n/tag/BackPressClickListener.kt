/*
 * Goes back from the tag screen on click, ignoring further clicks for 600 ms through the shared
 * isRunning flag.
 */
package d.n.tag

import android.view.View
import com.torvinor.remember.ui.day.addtag.DayAddTagAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 文件描述：返回上一个界面
 */
class BackPressClickListener(val view: View, val isRunning: Ref.BooleanRef, interval: Long, val activity: DayAddTagAy) : View.OnClickListener {
    override fun onClick(p0: View?) {
        MainScope().launch {
            // Clicks that arrive while the flag is set do nothing; the flag clears after the
            // delay.
            if (isRunning.element) return@launch
            activity.onBackPressed()
            isRunning.element = true
            delay(600)
            isRunning.element = false
        }
    }
}
