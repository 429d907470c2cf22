package app.ui.setting.custom

import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.torvinor.remember.ui.setting.custom.CustomSettingAy

class SortTipClick(private val settingAy: CustomSettingAy) : (ConfirmDialog) -> Unit {

    override fun invoke(dialog: ConfirmDialog) {
        // This sets sortCustomTip to true. Nothing here ever resets it to false.
        settingAy.settingsData
                .editAppShare {
                    isSortCustomTip = true
                }
    }
}
