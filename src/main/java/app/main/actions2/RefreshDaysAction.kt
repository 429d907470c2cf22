package app.main.actions2

import com.torvinor.remember.ui.main3.Main3Ay

private class RefreshDaysAction(private val ay: Main3Ay) : () -> Unit {
    override fun invoke() {
        ay.apply {
            val adapter = currentAdapter
            // The list is built before launching, so later adapter changes don't alter what is
            // saved.
            val dayList = adapter.dataList.map { it.entity }
            vm.launchTask("refreshAllDaysWeight") {
                vm.refreshAllDaysWeight(dayList)
            }
        }
    }
}
