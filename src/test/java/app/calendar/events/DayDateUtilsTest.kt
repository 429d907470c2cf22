/*
 * Robolectric tests of how a DayVO works out the date it shows for a repeating day. Each test
 * builds a DayDTO with a stored target date, a repeat type and step, an optional lunar flag, and
 * an optional end date or end count. It then calls resolveData and reads endDate back as a
 * LocalDate. Expected dates are either fixed, or found by walking the cycle forward from the
 * target until a date is not before today, so tests based on today hold in any year.
 */
package app.calendar.events

import app.color.RecycleType
import app.ui.BaseApp
import app.util.AppUtils
import com.nlf.calendar.Lunar
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import lib.core.app.data.OriginAppData
import java.time.LocalDate
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
@Config(application = DayDateUtilsTest.PlainApp::class)
class DayDateUtilsTest {

    /** The app's context holders without its store, which the repeat dates do not read. */
    class PlainApp : BaseApp() {
        override fun onCreate() {
            // The base setup runs first, then OriginAppData gets the app as its context.
            super.onCreate()
            OriginAppData.context = this
        }
    }

    private val today = LocalDate.now()
    /**
     * The lunar year of today can differ from today.year near the Gregorian new year, so the lunar
     * tests count years from it.
     */
    private val lunarYear = Lunar.fromDate(java.util.Date()).year

    /**
     * GregorianCalendar months are zero-based, hence monthValue - 1; the result is the text form
     * AppUtils.formatDate produces.
     */
    private fun stored(date: LocalDate) = AppUtils.formatDate(GregorianCalendar(date.year, date.monthValue - 1, date.dayOfMonth).time)

    /**
     * Gives the Gregorian date of a lunar year, month and day; for example, lunar(2021, 12, 1) is
     * the solar date of the first day of the twelfth lunar month of 2021.
     */
    private fun lunar(year: Int, month: Int, day: Int) = Lunar.fromYmd(year, month, day).solar.let { LocalDate.of(it.year, it.month, it.day) }

    /**
     * setUp runs on the DTO before the DayVO wraps it, and resolveData must run before endDate is
     * read.
     */
    private fun repeat(target: LocalDate, recycle: RecycleType, every: Int, lunar: Boolean = false, setUp: DayDTO.() -> Unit = {}) =
        DayVO(DayDTO(title = "Day", target_time = stored(target), islunar = lunar, recycle = recycle.code, recycle_num = every).apply(setUp))
            .also { it.resolveData() }

    /**
     * endDate's MONTH field is zero-based, hence the + 1.
     */
    private val DayVO.shown get() = LocalDate.of(endDate[Calendar.YEAR], endDate[Calendar.MONTH] + 1, endDate[Calendar.DAY_OF_MONTH])

    /** The first date of the cycle from [first] that is not before today. */
    private fun next(first: LocalDate, step: (LocalDate) -> LocalDate) = generateSequence(first, step).first { !it.isBefore(today) }

    @Test
    fun aYearlyDayWithAFarEndDateShowsItsNextDateAndNotThisYearsPastOne() {
        val target = LocalDate.of(today.year - 3, 1, 1)
        // The end date is more than five years ahead, so the limit never applies and the result
        // must be the next anniversary.
        val day = repeat(target, RecycleType.YEAR, 1) { recycle_end_date = stored(LocalDate.of(today.year + 5, 12, 31)) }
        assertEquals(next(target) { it.plusYears(1) }, day.shown)
    }

    @Test
    fun aDayEveryThreeYearsFromTwoYearsAgoComesNextYear() {
        // The cycle runs through year - 2 and year + 1, so the next date is next year's January 1
        // whatever today is.
        assertEquals(LocalDate.of(today.year + 1, 1, 1), repeat(LocalDate.of(today.year - 2, 1, 1), RecycleType.YEAR, 3).shown)
    }

    @Test
    fun aDayEveryTwoYearsThatPassedThisYearComesTwoYearsOn() {
        val target = LocalDate.of(today.year - 2, 1, 1)
        // The cycle runs through year - 2, this year and year + 2; this year's January 1 counts
        // only if today is that day, so next() decides.
        assertEquals(next(target) { it.plusYears(2) }, repeat(target, RecycleType.YEAR, 2).shown)
    }

    @Test
    fun aLunarDayEveryThreeYearsFromTwoLunarYearsAgoComesNextLunarYear() {
        // Same as the Gregorian case, but counted in lunar years from lunarYear.
        assertEquals(lunar(lunarYear + 1, 1, 1), repeat(lunar(lunarYear - 2, 1, 1), RecycleType.YEAR, 3, lunar = true).shown)
    }

    @Test
    fun aLunarDayEveryTwoYearsThatPassedThisLunarYearComesTwoLunarYearsOn() {
        // Lunar new years two apart, starting at lunarYear - 2; the first one not before today is
        // expected.
        val years = generateSequence(lunarYear - 2) { it + 2 }.map { lunar(it, 1, 1) }
        assertEquals(years.first { !it.isBefore(today) }, repeat(lunar(lunarYear - 2, 1, 1), RecycleType.YEAR, 2, lunar = true).shown)
    }

    @Test
    fun aLunarYearlyDayWithAFarEndDateShowsItsNextDateAndNotThisYearsPastOne() {
        val years = generateSequence(lunarYear - 3) { it + 1 }.map { lunar(it, 1, 1) }
        val day = repeat(lunar(lunarYear - 3, 1, 1), RecycleType.YEAR, 1, lunar = true) { recycle_end_date = stored(lunar(lunarYear + 5, 1, 1)) }
        assertEquals(years.first { !it.isBefore(today) }, day.shown)
    }

    @Test
    fun aDayEveryFiveMonthsFromYearsAgoStaysOnItsCycle() {
        val target = LocalDate.of(today.year - 3, 1, 1)
        // plusMonths never clamps from the first of a month, so each step lands on a 1st.
        assertEquals(next(target) { it.plusMonths(5) }, repeat(target, RecycleType.MONTH, 5).shown)
    }

    @Test
    fun aLunarDayEveryThreeMonthsFromTheNinthMonthComesNextInTheTwelfth() {
        // 2021 and 2022 have no leap month
        val day = repeat(lunar(2021, 9, 1), RecycleType.MONTH, 3, lunar = true) { recycle_end_num = 1 }
        // The ninth month plus three is the twelfth, still within 2021.
        assertEquals(lunar(2021, 12, 1), day.shown)
        // With recycle_end_num at 1, endRecycleProcess is expected to read 1/1 once that single
        // repeat is used.
        assertEquals("1/1", day.endRecycleProcess)
    }

    @Test
    fun aLunarDayEveryTwoMonthsFromTheEleventhMonthCountsTheStepIntoTheNewYear() {
        val day = repeat(lunar(2021, 11, 1), RecycleType.MONTH, 2, lunar = true) { recycle_end_num = 1 }
        // The eleventh month plus two crosses into the first month of 2022.
        assertEquals(lunar(2022, 1, 1), day.shown)
        assertEquals("1/1", day.endRecycleProcess)
    }

    @Test
    fun aLunarDayEveryTwoMonthsEndsOnItsLastDateBeforeTheEndDate() {
        val day = repeat(lunar(2021, 2, 1), RecycleType.MONTH, 2, lunar = true) { recycle_end_date = stored(lunar(2021, 5, 10)) }
        // The cycle runs months 2, 4 and 6; month 6 falls after lunar month 5 day 10, so month 4
        // is the last.
        assertEquals(lunar(2021, 4, 1), day.shown)
    }

    @Test
    fun weeklyAndDailyDaysEndOnTheirLastDateBeforeTheEndDate() {
        val weekly = repeat(LocalDate.of(2021, 1, 4), RecycleType.WEEK, 1) { recycle_end_date = stored(LocalDate.of(2021, 1, 20)) }
        // Weekly from January 4 gives the 11th and the 18th; the 25th is past the 20th.
        assertEquals(LocalDate.of(2021, 1, 18), weekly.shown)
        val daily = repeat(LocalDate.of(2021, 1, 1), RecycleType.DAY, 3) { recycle_end_date = stored(LocalDate.of(2021, 1, 5)) }
        // Every three days from January 1 gives the 4th; the 7th is past the 5th.
        assertEquals(LocalDate.of(2021, 1, 4), daily.shown)
    }
}
