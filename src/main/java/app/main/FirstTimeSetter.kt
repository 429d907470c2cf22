package app.main

import com.torvinor.repository.entity.dto.AppSharePreDTO
import common.util.ext.formatDate
import java.util.Date

/**
 * Stamps today's date, as formatted by formatDate, into firstTimeInAppDate.
 */
val FirstTimeSetter: (AppSharePreDTO) -> Unit = {
    it.firstTimeInAppDate = (Date()).formatDate()
}
