/*
 * Sort dialog selection callback that closes the dialog, then saves the chosen item's position as
 * the sort direction.
 */
package app.ui.setting.custom

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.setting.custom.CustomSettingAy

class SortDialogClick(private val settingAy: CustomSettingAy, private val tItle: String, private val sortDirectionList: ArrayList<String>) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        dialog.dismiss()
        settingAy.settingsData
                .editAppShare {
                    // The stored value is the list index, not the item text.
                    sortDirection = index
                }
    }
}
