/*
 * Suspend callable that forwards a DayDTO to AppUtils.checkDay.
 */
package com.torvinor.remember.service

import com.torvinor.repository.entity.dto.DayDTO
import app.util.AppUtils

object CheckDayTask {
    suspend operator fun invoke(item: DayDTO) {
        AppUtils.checkDay(item)
    }
}
