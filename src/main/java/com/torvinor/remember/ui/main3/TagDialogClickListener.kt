package com.torvinor.remember.ui.main3

import android.view.View
import app.data.config.update.action.ReminderModeUpdate
import com.torvinor.metro.Metro

/**
 * Builds a new BottomTagDialog on each click, without the 600 ms guard the other listeners use.
 */
class TagDialogClickListener(private val activity: Main3Ay) : View.OnClickListener {
    override fun onClick(v: View) {
        val selectDialog = BottomTagDialog(activity, activity.viewModel)
        selectDialog.apply {
            // Both mode choices clear the selected tag, so picking a mode drops any tag filter.
            onAllClick = {
                viewModel.isPersonal = false
                viewModel.appConfig.editAppShare(ReminderModeUpdate(false))
                viewModel.selectedTag.postValue(null)
            }
            onReminderClick = {
                viewModel.isPersonal = true
                viewModel.appConfig.editAppShare(ReminderModeUpdate(true))
                viewModel.selectedTag.postValue(null)
            }
            onModifyLabelClick = {
                Metro.with(activity).path("/tag/modify").go(activity.requestCodeAdd)
            }
            onLabelOffClick = {
                Metro.with(activity).path("/day/nolabel").go(activity.requestCodeSetting)
            }
            onAddLabelClick = {
                Metro.with(activity).path("/tag/modify")
                        .put("isCreate", true).go(activity.requestCodeAdd)
            }
            // Choosing a tag leaves isPersonal and the stored reminder mode unchanged.
            onItemSelected = { t, p ->
                selectDialog.viewModel.selectedTag.postValue(t)
            }
            show()
        }
    }
}
