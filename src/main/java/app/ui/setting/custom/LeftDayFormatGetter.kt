/*
 * Reads the stored left-day format from app settings on every call and converts it through DayDTO
 * into the code used for display.
 */
package app.ui.setting.custom

import com.torvinor.remember.ui.setting.custom.CustomSettingAy
import com.torvinor.repository.entity.dto.DayDTO

class LeftDayFormatGetter(private val settingAy: CustomSettingAy) : () -> Int {

    override fun invoke(): Int {
        return DayDTO.leftDayFormatOrigin2ShowCode(settingAy
                .settingsData
                .loadAppShare()
                .leftDayFormat)
    }
}
