package com.torvinor.repository.entity.dto

import java.util.Calendar
import java.util.Date

import common.app.utils.String2Date
import common.app.utils.decryptText
import common.app.utils.encryptText

/**
 * A missing or unparseable target time falls back to the current moment.
 */
fun DayDTO.getTargetCalendar(): Calendar = Calendar.getInstance().apply {
    time = (target_time ?: "").String2Date() ?: Date()
}

/**
 * Same fallback as the target time: no usable end time means now.
 */
fun DayDTO.getEndCalendar(): Calendar = Calendar.getInstance().apply {
    time = (end_time ?: "").String2Date() ?: Date()
}

/**
 * Same fallback again: no usable recycle end date means now.
 */
fun DayDTO.getRecycleEndCalendar(): Calendar = Calendar.getInstance().apply {
    time = (recycle_end_date ?: "").String2Date() ?: Date()
}

/**
 * A blank URL counts as no background.
 */
fun DayDTO.haveBackground(): Boolean = background_url?.isNotBlank() ?: false

fun DayDTO.haveCover(): Boolean = cover_url?.isNotBlank() ?: false

// An end date only counts when no end count other than 0 is set
fun DayDTO.isHaveEndRecycleDate(): Boolean
        = (recycle_end_num == null || recycle_end_num == 0) && recycle_end_date?.isNotBlank() ?: false

/**
 * Zero is treated like null, meaning no end count is set.
 */
fun DayDTO.isHaveEndRecycleNum(): Boolean
        = recycle_end_num != null && recycle_end_num != 0

/**
 * Only title and remark change; every other field is left as it is.
 */
fun DayDTO.encrypt() {
    title = encryptText(title)
    remark = encryptText(remark)
}

fun DayDTO.decrypt() {
    title = decryptText(title)
    remark = decryptText(remark)
}
