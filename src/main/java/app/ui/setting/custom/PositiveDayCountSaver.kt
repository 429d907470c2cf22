/*
 * Edit block that stores the captured checked state in positiveNumDayCountFirstDay of the DTO.
 */
package app.ui.setting.custom

import com.torvinor.repository.entity.dto.AppSharePreDTO

class PositiveDayCountSaver(private val isChecked: Boolean): Function1<AppSharePreDTO, Unit> {

    override fun invoke(dto: AppSharePreDTO) {
        dto.positiveNumDayCountFirstDay = isChecked
    }

}
