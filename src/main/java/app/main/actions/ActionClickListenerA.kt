/*
 * Runs daySelectMenuAction with argument 0 in a main-thread coroutine on each click. The busy flag
 * drops clicks that arrive while an earlier one is still locked out.
 */
package app.main.actions

import android.view.View
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ActionClickListenerA(
    val view: View,
    val busy: BooleanRef,
    clickDelay: Long,
    val daySelectMenuAction: DaySelectMenuAction
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope().launch {
            // Further clicks are ignored for 600 ms after one is handled
            if (busy.element) {
                return@launch
            }
            daySelectMenuAction.invoke(0)

            busy.element = true
            // delay suspends instead of blocking, so the UI stays responsive while busy is true.
            // Any listener given the same BooleanRef is locked out too.
            delay(600)
            busy.element = false
        }
    }
}
