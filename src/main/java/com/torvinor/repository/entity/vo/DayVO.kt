/*
 * Holds one day entry with its tags, start and end dates, and computed day and year-month-day
 * differences. The getters below are recomputed on every read from the mutable fields, with
 * isPeriod choosing between period and plain values.
 */
package com.torvinor.repository.entity.vo

import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.TagDTO
import java.io.Serializable
import java.util.Calendar

data class DayVO(
    var entity: DayDTO,
    var tags: MutableList<TagDTO> = mutableListOf(),
    var totalDifferDays: Long = 0L,
    var totalDifferYearMonthDay: DayWithYearMonthDayVO? = null,
    var differDays: Long = 0L,
    var differYearMonthDay: DayWithYearMonthDayVO? = null,
    var startDate: Calendar = Calendar.getInstance(),
    var startDateStr: String = "",
    var solarLunarStartDate: String = "",
    var endDateStr: String = "",
    var endDate: Calendar = Calendar.getInstance(),
    var solarLunarEndDate: String = "",
    var endRecycleProcess: String = "",
    var type: Int = 0,
    var isPeriod: Boolean = false,
    var periodDifferDays: Long = 0L,
    var periodDifferYearMonthDay: DayWithYearMonthDayVO? = null
) : Serializable {
    /**
     * For example, isPeriod false with differDays 5 gives 5, while isPeriod true returns
     * periodDifferDays instead.
     */
    val diff4D: Long
        get() = if (isPeriod) periodDifferDays
        else differDays

    // 年月天
    val diff4YMD: DayWithYearMonthDayVO
        get() = if (isPeriod) periodDifferYearMonthDay ?: DayWithYearMonthDayVO()
        else differYearMonthDay ?: DayWithYearMonthDayVO()

    /**
     * In period mode this matches diff4YMD, but otherwise it reads totalDifferYearMonthDay; a null
     * source yields an all-zero instance rather than null.
     */
    val totalDiff4YMD: DayWithYearMonthDayVO
        get() = if (isPeriod) periodDifferYearMonthDay ?: DayWithYearMonthDayVO()
        else totalDifferYearMonthDay ?: DayWithYearMonthDayVO()

    /**
     * All four fields default to zero, which is the fallback value the getters above return.
     */
    data class DayWithYearMonthDayVO(
        val year: Long = 0L,
        val month: Long = 0L,
        val day: Long = 0L,
        val totalMonth: Long = 0L
    ) : Serializable

    /**
     * Unlike DayWithYearMonthDayVO, every field here has no default and must be supplied.
     */
    data class DayWithDayHorMinSecVO(
        val day: Long,
        val hor: Long,
        val min: Long,
        val sec: Long
    ) : Serializable
}
