/*
 * Applies the pending selected day to a chosen menu index, then clears the selection; it does
 * nothing when no day is selected.
 */
package app.main.actions2

import com.torvinor.remember.ui.main3.Main3Ay

class DayMoveHandler(private val ay: Main3Ay) : (Int) -> Unit {
    override fun invoke(index: Int) {
        ay.mainViewModel.selectedDay.value?.let {
            Main3Ay.handleItemMenuAction(ay, it.first, it.second, index)
            ay.mainViewModel.selectedDay.postValue(null)
        }
    }
}
