/*
 * Converts lunar dates to Gregorian ones by counting days from a fixed base date. Each year from
 * 1900 on has one packed table entry. getMonthDays, getLeapMonth and getLeapMonthDays read its
 * bits, and lunarToSolar adds up their results. Every lookup indexes by year minus 1900, so a year
 * before 1900 or past the table throws ArrayIndexOutOfBoundsException.
 */
package app.festival

import core.utils.ext.clearTime
import java.util.Calendar

/**
 * 农历转换类
 */
object LunarCalendar {

    // 每项的第15~4位依次对应农历1~12月，1表示30天，0表示29天
    // 低4位表示该年闰哪个月，0或15表示无闰月
    // 闰月天数由下一项的低4位是否为0决定
    private val lunarInfo = longArrayOf(
        19416L, 19168L, 42352L, 21717L, 53856L, 55632L, 21844L, 22191L, 39632L, 21970L,
        19168L, 42422L, 42192L, 53840L, 53845L, 46415L, 54944L, 44450L, 38320L, 18807L, 18815L, 42160L, 46261L,
        27216L, 27968L, 43860L, 11119L, 38256L, 21234L, 18800L, 25958L, 54432L, 59984L, 27285L, 23263L, 11104L,
        34531L, 37615L, 51415L, 51551L, 54432L, 55462L, 46431L, 22176L, 42420L, 9695L, 37584L, 53938L, 43344L,
        46423L, 27808L, 46416L, 21333L, 19887L, 42416L, 17779L, 21183L, 43432L, 59728L, 27296L, 44710L, 43856L,
        19296L, 43748L, 42352L, 21088L, 62051L, 55632L, 23383L, 22176L, 38608L, 19925L, 19152L, 42192L, 54484L,
        53840L, 54616L, 46400L, 46752L, 38310L, 38335L, 18864L, 43380L, 42160L, 45690L, 27216L, 27968L, 44870L,
        43872L, 38256L, 19189L, 18800L, 25776L, 29859L, 59984L, 27480L, 23232L, 43872L, 38613L, 37600L, 51552L,
        55636L, 54432L, 55888L, 30034L, 22176L, 43959L, 9680L, 37584L, 51893L, 43344L, 46240L, 47780L, 44368L,
        21977L, 19360L, 42416L, 20854L, 21183L, 43312L, 31060L, 27296L, 44368L, 23378L, 19296L, 42726L, 42208L,
        53856L, 60005L, 54576L, 23200L, 30371L, 38608L, 19195L, 19152L, 42192L, 53430L, 53855L, 54560L, 56645L,
        46496L, 22224L, 21938L, 18864L, 42359L, 42160L, 43600L, 45653L, 27951L, 44448L, 19299L, 37759L, 18936L,
        18800L, 25776L, 26790L, 59999L, 27424L, 42692L, 43759L, 37600L, 53987L, 51552L, 54615L, 54432L, 55888L,
        23893L, 22176L, 42704L, 21972L, 21200L, 43448L, 43344L, 46240L, 46758L, 44368L, 21920L, 43940L, 42416L,
        21168L, 45683L, 26928L, 29495L, 27296L, 44368L, 19285L, 19311L, 42352L, 21732L, 53856L, 59752L, 54560L,
        55968L, 27302L, 22239L, 19168L, 43476L, 42192L, 53584L, 62034L, 54560L
    )

    /**
     * 农历转换公历
     *
     * @param year    农历轉換對象yyyy
     * @param month   M
     * @param day     d
     * @param isLeap  是否闰月
     * @return 公历日期
     */
    fun lunarToSolar(year: Int, month: Int, day: Int, isLeap: Boolean): Calendar {
        var total = 0
        // Each whole year before the target starts at 348 days, which is twelve months of 29 days,
        // and every set month bit adds one day.
        for (i in 0 until year - 1900) {
            total += 348
            var value = 0x08000
            // The mask runs from 0x8000 down to 0x10, testing twelve bits and stopping before the
            // low four.
            while (value > 0x08) {
                if (lunarInfo[(i + 1900) - 1900] and value.toLong() != 0x00.toLong()) {
                    total++
                }
                value = value shr 1
            }
            total += getLeapMonthDays(i + 1900)
        }
        for (i in 1 until month) {
            total += getMonthDays(year, i)
        }
        // A leap month that comes before the target month adds its days. When the target is itself
        // the leap month, isLeap adds the regular month of the same number, which comes before it.
        if (getLeapMonth(year) != 0) {
            if (month > getLeapMonth(year)) {
                total += getLeapMonthDays(year)
            }
        }
        if (isLeap) {
            total += getMonthDays(year, month)
        }
        // Day 1 is offset 0.
        total = total + day - 1
        val calendar = Calendar.getInstance()
        calendar.clearTime()
        // The count is added to January 31, 1900, and Calendar.add carries the days over into
        // months and years. For year 1900, month 1, day 1 with no leap flag, every loop is empty,
        // total stays 0, and the base date itself is returned.
        calendar[Calendar.YEAR] = 1900
        calendar[Calendar.MONTH] = 0
        calendar[Calendar.DAY_OF_MONTH] = 31
        calendar.add(Calendar.DAY_OF_MONTH, total)
        return calendar
    }


    /**
     * 传回农历 y年闰哪个月 1-12 , 没闰传回 0
     */
    fun getLeapMonth(y: Int): Int {
        var bitArray: Long = lunarInfo[y - 1900] and 0xfL
        if (bitArray == 0x0f.toLong()) {
            bitArray = 0
        }
        return bitArray.toInt()
    }

    /**
     * 传回农历 y年闰月的天数
     */
    fun getLeapMonthDays(y: Int): Int {
        return if (getLeapMonth(y) != 0) {
            if (lunarInfo[y - 1899] and 0xfL != 0x00.toLong()) {
                30
            } else {
                29
            }
        } else {
            0
        }
    }

    /**
     * 传回农历 y年m月（非闰月）的总天数，计算m为闰月时的天数请使用getLeapMonthDays方法
     */
    fun getMonthDays(year: Int, month: Int): Int {
        // Shifting 0x10000 right by the month selects 0x8000 for month 1 through 0x10 for month
        // 12. A clear bit means 29 days.
        return if ((0x10000 shr month).toLong() and lunarInfo[year - 1900] == 0x00.toLong()) {
            29
        } else {
            30
        }
    }
}
