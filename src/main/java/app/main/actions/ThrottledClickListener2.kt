/*
 * Cycles the day list layout type on click, saves it to app preferences and publishes it, then
 * ignores further clicks for 600 ms.
 */
package app.main.actions

import android.view.View
import com.torvinor.remember.ui.main.MainAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottledClickListener2(val view: View, private val busy: Ref.BooleanRef, throttleMillis: Long, val activity: MainAy) : View.OnClickListener {


    override fun onClick(view: View) {
        MainScope().launch {
            // The shared busy flag drops clicks that land inside the 600 ms window set below.
            if (busy.element) return@launch
            activity.viewModel.run {
                // cycle the list type 0 -> 1 -> 2 -> 0
                dayListType = when (dayListType) {
                    0 -> 1
                    1 -> 2
                    else -> 0
                }

                settings.editAppShare {
                    this.dayListType = this@run.dayListType
                }
                dayListTypeLive.postValue(dayListType)
            }
            // Set only after the change, so the first click takes effect at once.
            busy.element = true
            delay(600L)
            busy.element = false
        }
    }

}
