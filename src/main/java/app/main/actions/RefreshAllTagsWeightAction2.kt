/*
 * Launches the refreshAllTagsWeight view model task with the tag adapter's full data list, read
 * when the suspend block runs.
 */
package app.main.actions

import com.torvinor.remember.ui.main.MainAy

class RefreshAllTagsWeightAction2(private val activity: MainAy) : () -> Unit {

    override fun invoke() {
        activity.viewModel.launchTask(
                "refreshAllTagsWeight",
                suspend { activity.viewModel.refreshAllTagsWeight(
                        activity.tagAdapter.dataList
                ) }
        )
    }

}
