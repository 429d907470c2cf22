/*
 * Stores the current date, formatted by AppUtils.formatDate, as the last version-check time on a
 * settings DTO.
 */
package app.remember.setting.about.update

import com.torvinor.repository.entity.dto.AppSharePreDTO
import app.util.AppUtils
import java.util.Date

object CheckTimeStamper : (AppSharePreDTO) -> Unit {
    override fun invoke(dto: AppSharePreDTO) {
        dto.checkVersionTime = AppUtils.formatDate(Date())
    }
}
