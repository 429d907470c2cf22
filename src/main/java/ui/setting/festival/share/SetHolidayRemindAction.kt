/*
 * Sets isHolidayRemind on the given DTO to the flag captured at construction.
 */
package ui.setting.festival.share

import com.torvinor.repository.entity.dto.AppSharePreDTO

class SetHolidayRemindAction(private val isChecked: Boolean) : (AppSharePreDTO) -> Unit {
    override fun invoke(dto: AppSharePreDTO) {
        dto.isHolidayRemind = isChecked
    }
}
