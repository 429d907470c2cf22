/*
 * Passes tab index 4 to the given DaySelectMenuAction, then ignores further taps for 600 ms
 * through a shared BooleanRef.
 */
package app.main.actions

import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef

class TabFourClick(v: View,
                   private val isClick: BooleanRef,
                   timeMillis: Long,
                   private val tabListener: DaySelectMenuAction) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            // A second tap within the 600 ms window returns without invoking the action.
            if (isClick.element) return@launch
            tabListener.invoke(4)
            isClick.element = true
            delay(600L)
            isClick.element = false
        }
    }
}
