/*
 * Snapshots the current adapter's day entities in list order, then saves them in a named
 * view-model task.
 */
package app.main.actions2

import com.torvinor.remember.ui.main3.Main3Ay

class RefreshDaysAction(private val ay: Main3Ay) : () -> Unit {
    override fun invoke() {
        ay.apply {
            val adapter = getCurrentAdapter()
            // map builds a new list before launch, so the task saves exactly the entities shown at
            // the moment of the click.
            val dayList = adapter.dataList.map { it.entity }
            mainViewModel.launchTask("refreshAllDaysWeight") {
                mainViewModel.refreshAllDaysWeight(dayList)
            }
        }
    }
}
