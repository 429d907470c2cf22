/*
 * Reads the stored week beginning day from app settings, returning 0 when it is unset.
 */
package app.ui.setting.custom

import com.torvinor.remember.ui.setting.custom.CustomSettingAy

class WeekBeginningDayGetter(
    private val settingAy: CustomSettingAy
) : Function0<Int> {

    override fun invoke(): Int {
        return settingAy.settingsData.loadAppShare().weekBeginningDay ?: 0
    }

}
