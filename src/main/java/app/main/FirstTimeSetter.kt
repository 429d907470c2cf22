/*
 * Edit action that stamps firstTimeInAppDate with the current date, formatted by AppUtils.
 */
package app.main

import com.torvinor.repository.entity.dto.AppSharePreDTO
import java.util.Date
import app.util.AppUtils

val FirstTimeSetter: (AppSharePreDTO) -> Unit = {
    it.firstTimeInAppDate = AppUtils.formatDate(Date())
}
