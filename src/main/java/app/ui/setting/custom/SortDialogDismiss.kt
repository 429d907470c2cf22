/*
 * Sort dialog dismiss callback that refreshes the activity's sort label, the notification and the
 * widgets from whatever settings are stored when the dialog closes.
 */
package app.ui.setting.custom

import com.afollestad.materialdialogs.MaterialDialog
import kit.android.ext.refreshNotification
import kit.android.ext.refreshWidgets
import com.torvinor.remember.ui.setting.custom.CustomSettingAy

class SortDialogDismiss(private val settingAy: CustomSettingAy, private val tItle: String, private val sortDirectionList: ArrayList<String>) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        settingAy.updateSortTypeText()
        settingAy.refreshNotification()
        settingAy.refreshWidgets()
    }
}
