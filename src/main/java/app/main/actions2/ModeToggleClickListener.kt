/*
 * Click handler that steps the view model's day list type through 0, 1, 2 and back to 0. It saves
 * the new type to the app config and posts it for observers. A shared flag then blocks clicks for
 * 600 ms.
 */
package app.main.actions2

import android.view.View
import com.torvinor.remember.ui.main3.Main3Ay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

 class ModeToggleClickListener(
    private val view: View,

    private val isRunning: Ref.BooleanRef,
    debounceMs: Long,
    private val fragment: Main3Ay,
) : View.OnClickListener {
    override fun onClick(v: View) {
        MainScope().launch {
            if (isRunning.element) {
                return@launch
            }

            with(fragment.mainViewModel) {

                // Any value outside 0..2 falls back to 0, so for example 5 becomes 0.
                dayListType =
                    when (dayListType) {
                        0 -> 1
                        1 -> 2
                        2 -> 0
                        else -> 0
                    }


                appConfig.editAppShare(SetDayListTypeAction(this))

                // postValue delivers on a later main-thread pass, so observers see the change
                // after this block ends.
                dayListTypeLiveData.postValue(dayListType)


            }


            // Ignore further clicks for 600 ms.
            isRunning.element = true
            delay(600L)
            isRunning.element = false
        }
    }
}
