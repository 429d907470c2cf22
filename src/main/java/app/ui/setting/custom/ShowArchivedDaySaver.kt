/*
 * Edit block that stores the captured checked state in showArchivedDay of the given DTO.
 */
package app.ui.setting.custom

import com.torvinor.repository.entity.dto.AppSharePreDTO

class ShowArchivedDaySaver(private val isChecked: Boolean): Function1<AppSharePreDTO, Unit> {

    override fun invoke(dto: AppSharePreDTO) {
        dto.showArchivedDay = isChecked
    }

}
