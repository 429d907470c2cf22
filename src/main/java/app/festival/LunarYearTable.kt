package app.festival

import com.nlf.calendar.Solar as SolarDate
import java.util.Calendar
import kotlin.math.abs

/**
 * Lunar years 1900-2100 on LunarCalendar's table, and solar dates turned into lunar ones.
 */
object LunarYearTable {

    /**
     * Per lunar year from 1900, its leap month (1-12, 0 for none) in bits 20-23.
     */
    val lunarInfo = IntArray(201) { LunarCalendar.getLeapMonth(1900 + it) shl 20 }

    fun getLeapMonth(year: Int): Int = LunarCalendar.getLeapMonth(year)

    /**
     * Days of the lunar month (not the leap month of that number).
     */
    fun getMonthDays(year: Int, month: Int): Int = LunarCalendar.getMonthDays(year, month)

    class Solar(val solarYear: Int, val solarMonth: Int, val solarDay: Int)

    /**
     * A lunar date; a leap month is given by its number.
     */
    class LunarMonthInfo(var lunarYear: Int, var lunarMonth: Int, var lunarDay: Int)

    fun solarToLunar(solar: Solar): LunarMonthInfo {
        val lunar = SolarDate.fromYmd(solar.solarYear, solar.solarMonth, solar.solarDay).lunar
        return LunarMonthInfo(lunar.year, abs(lunar.month), lunar.day)
    }

    fun lunarToSolar(lunar: LunarMonthInfo, isLeapMonth: Boolean): Calendar =
        LunarCalendar.lunarToSolar(lunar.lunarYear, lunar.lunarMonth, lunar.lunarDay, isLeapMonth)
}
