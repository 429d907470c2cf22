/*
 * Suspend callable that hands a DayDTO to AppUtils.saveDay.
 */
package com.torvinor.remember.service

import com.torvinor.repository.entity.dto.DayDTO
import app.util.AppUtils

object SaveDayItemTask {
    suspend operator fun invoke(item: DayDTO) {
        AppUtils.saveDay(item)
    }
}
