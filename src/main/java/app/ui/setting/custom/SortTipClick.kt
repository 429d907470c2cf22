/*
 * Dialog callback that sets isSortCustomTip to true in app settings; the dialog passed in is not
 * used.
 */
package app.ui.setting.custom

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.setting.custom.CustomSettingAy

class SortTipClick(private val settingAy: CustomSettingAy) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        settingAy.settingsData
                .editAppShare {
                    isSortCustomTip = true
                }
    }
}
