/*
 * Stamps the preference object with the current date, formatted by AppUtils.formatDate, as the
 * last version-check time.
 */
package app.main.actions2

import com.torvinor.repository.entity.dto.AppSharePreDTO
import java.util.Date
import app.util.AppUtils

object MarkVersionCheckTime : (AppSharePreDTO) -> Unit {
    override fun invoke(pref: AppSharePreDTO) {
        pref.checkVersionTime = AppUtils.formatDate(Date())
    }
}
