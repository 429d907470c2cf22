/*
 * Launches the refreshAllDaysWeight view model task, passing the entities of all days in the
 * current adapter, in adapter order.
 */
package app.main.actions

import com.torvinor.remember.ui.main.MainAy

class RefreshAllDaysWeightAction2(private val activity: MainAy) : () -> Unit {

    override fun invoke() {
        activity.viewModel.launchTask(
                "refreshAllDaysWeight",
                suspend { activity.viewModel.refreshAllDaysWeight(
                        activity.currentAdapter.dataList.map {
                            it.entity
                        }) }
        )


    }

}
