/*
 * Stamps the preferences DTO's checkVersionTime with the current date, as formatted by
 * AppUtils.formatDate.
 */
package app.main.actions

import app.util.AppUtils
import com.torvinor.repository.entity.dto.AppSharePreDTO
import java.util.Date

object CheckVersionTimeUpdater : (AppSharePreDTO) -> Unit {
    override fun invoke(app: AppSharePreDTO) {
        app.checkVersionTime = AppUtils.formatDate(Date())
    }
}
