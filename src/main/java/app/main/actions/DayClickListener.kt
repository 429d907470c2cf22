/*
 * On a click, closes the activity's drawer through MainAy.closeDrawerThen and hands it a step that
 * opens the "/day/nolabel" route via Metro with the activity's noLabelDayRequestCode. A shared
 * busy flag drops repeat clicks.
 */
package app.main.actions

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.MainAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DayClickListener(
    val view: View,
    val busy: BooleanRef,
    clickDelay: Long,
    val activity: MainAy
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope().launch {
            // Further clicks are ignored for 600 ms after one is handled
            if (busy.element) {
                return@launch
            }
            // The navigation is passed as a lambda, so closeDrawerThen decides when it runs.
            MainAy.closeDrawerThen(activity) {
                Metro.with(activity)
                    .path("/day/nolabel")
                    .go(activity.noLabelDayRequestCode)
            }

            // Any listener given the same BooleanRef is locked out too.
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
