package app.ui.setting.custom

import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import kit.android.ext.refreshNotification
import kit.android.ext.refreshWidgets
import com.torvinor.remember.ui.setting.custom.CustomSettingAy

class SortDialogDismiss(private val settingAy: CustomSettingAy, private val tItle: String, private val sortDirectionList: ArrayList<String>) : (ConfirmDialog) -> Unit {

    /**
     * Each time the dialog closes, this refreshes the sort label and notifies the tip helper.
     */
    override fun invoke(dialog: ConfirmDialog) {
        settingAy.updateSortTypeText()
        settingAy.refreshNotification()
        settingAy.refreshWidgets()
    }
}
