/*
 * Builds and shows a BottomTagDialog on each click, wiring its callbacks to the main view model
 * and to Metro routes. The All and Reminder choices set isPersonal, save it through
 * SetHomeReminderAction and clear the selected tag. Tag edits and the no-label list are opened for
 * a result.
 */
package com.torvinor.remember.ui.main3

import android.view.View
import app.main.actions2.SetHomeReminderAction
import com.torvinor.metro.Metro

class TagDialogClickListener(private val activity: Main3Ay) : View.OnClickListener {
    override fun onClick(v: View) {
        val selectDialog = BottomTagDialog(activity, activity.mainViewModel)
        selectDialog.apply {
            onAllClick = {
                vm.isPersonal = false
                vm.appConfig.editAppShare(SetHomeReminderAction(false))
                vm.selectedTag.postValue(null)
            }
            onReminderClick = {
                vm.isPersonal = true
                vm.appConfig.editAppShare(SetHomeReminderAction(true))
                vm.selectedTag.postValue(null)
            }
            // Editing and creating tags share requestCodeAdd; only isCreate=true tells them apart.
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
            onItemSelected = { t, p ->
                selectDialog.vm.selectedTag.postValue(t)
            }
            show()
        }
    }
}
