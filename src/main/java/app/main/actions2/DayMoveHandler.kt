package app.main.actions2

import com.torvinor.remember.ui.main3.Main3Ay

private class DayMoveHandler(private val ay: Main3Ay) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Does nothing when no day is selected. `value` does not yet see a pending postValue.
        ay.vm.selectedDay.value?.let {
            ay.handleItemMenuAction(it.first, it.second, index)
            ay.vm.selectedDay.postValue(null)
        }
    }
}
