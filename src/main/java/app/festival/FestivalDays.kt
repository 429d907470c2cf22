/*
 * Builds the app's festival countdown list from three sources: fixed solar-date festivals, lunar
 * festivals converted to their next solar date, and solar-term (jieqi) entries dated this year.
 * buildDay turns each one into a DayVO using the holiday settings. loadFestivalDays assembles the
 * full list and keeps it for the rest of the calendar day in cachedFestivalDays and cachedDate,
 * and getVisibleDays removes titles the user has hidden. splitRecentHolidays and addRecentHolidays
 * both sort the visible list with DaySortLeftTimeASC and take the first N entries, where N comes
 * from the settings.
 */
package app.festival

import androidx.annotation.StringRes
import app.calendar.events.resolveData
import app.repository.Repositories
import app.util.AppUtils
import app.util.DateValue
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DaySortLeftTimeASC
import com.torvinor.repository.entity.vo.DayVO
import java.io.Serializable
import java.util.Calendar
import kotlin.math.min
import kotlin.random.Random
import core.utils.ext.clearTime

object FestivalDays {
    /**
     * Settings DAO, fetched on first use. Every builder here reads the app preferences through it
     * at call time, so each build reflects the preferences current at that moment.
     */
    val settings by lazy { Repositories.instance.getSettingsDao() }
    /**
     * Supplies each year's terms as pairs of a name and a date string, which the parsing below
     * splits on "-" into year, month and day.
     */
    private val jieqiHelper = JieQiHelper()

    /**
     * Last list built by loadFestivalDays. It is returned unchanged while cachedDate still equals
     * today's formatted date and the caller allows the cache.
     */
    private var cachedFestivalDays: List<DayVO> = ArrayList()
    /**
     * Formatted date of the day the cache was filled. A blank value means nothing has been built
     * yet, and loadFestivalDays treats it as a cache miss.
     */
    private var cachedDate: String = ""

    /**
     * Indexed by the when mapping in loadFestivalDays: entries 0 to 23 follow that mapping's term
     * order, and entry 24 serves any name that matches none of them, so the list needs 25 entries.
     */
    private val jieqiEmoji = arrayListOf(
        "\ud83c\udf40", "\ud83e\uddf9", "\ud83c\udf27",
        "\ud83c\udf3a", "\ud83c\udf26", "\ud83c\udf3e", "\u2600\ufe0f", "\ud83c\udf49", "\ud83d\udd25",
        "\ud83c\udf41", "\ud83c\udf43", "\ud83d\udca6", "\ud83c\udf42", "\ud83d\udca7", "\ud83c\udf4e",
        "\u2744\ufe0f", "\ud83c\udf28", "\u26c4\ufe0f", "\ud83e\udd5f", "\ud83e\uddca", "\ud83e\udd76",
        "\ud83c\udf31", "\u2614\ufe0f", "\u2618\ufe0f", "\ud83c\udf8a"
    )

    /**
     * Holds 24 cover file names. loadFestivalDays looks them up by list position, not through the
     * emoji mapping above.
     */
    private val jieqiCover = arrayListOf(
        "jieqi_chunfen.jpg", "festival_qingming.jpg",
        "jieqi_guyu.jpg", "jieqi_lixia.jpg", "jieqi_xiaoman.jpg", "jieqi_mangzhong.jpg", "jieqi_xiazhi.jpg",
        "jieqi_xiaoshu.jpg", "jieqi_dashu.jpg", "jieqi_liqiu.jpg", "jieqi_chushu.jpg", "jieqi_bailu.jpg",
        "jieqi_qiufen.jpg", "jieqi_hanlu.jpg", "jieqi_shuangjiang.jpg", "jieqi_lidong.jpg", "jieqi_xiaoxue.jpg",
        "jieqi_daxue.jpg", "jieqi_dongzhi.jpg", "jieqi_xiaohan.jpg", "jieqi_dahan.jpg", "jieqi_lichun.jpg",
        "jieqi_yushui.jpg", "jieqi_jingzhe.jpg"
    )

    /**
     * Resolves a resource through the context held by AppData, so titles use the current
     * configuration's language each time the list is rebuilt.
     */
    fun getString(@StringRes res: Int): String = AppData.context.getString(res)

    /** 创建阳历节日 */
    fun createSolarDay(
        title: String,
        month: Int,
        day: Int,
        cover: String = "",
        year: Int? = null,
        type: Int = 1
    ): DayVO {
        // Starts from today. Without a year argument the festival is dated in the current calendar
        // year even after it has passed; term entries pass their own parsed year.
        val cal = Calendar.getInstance()
        year?.let { cal.set(Calendar.YEAR, it) }
        // Calendar months are zero-based, so month 5 is stored as 4.
        cal[Calendar.MONTH] = month - 1
        cal[Calendar.DAY_OF_MONTH] = day
        cal.clearTime()
        // Marked non-lunar; the formatted string becomes target_time in buildDay.
        return buildDay(title, AppUtils.formatDate(cal.time), false, cover, type)
    }

    /** 创建阴历节日 */
    fun createLunarDay(
        title: String, lunarMonth: Int, lunarDay: Int,
        cover: String = "",
        type: Int = 1
    ): DayVO {
        // Today's lunar date decides which lunar year the festival uses. Example: if today is
        // lunar 8/20, the 8/15 entry moves to next lunar year, while an 8/20 entry stays in this
        // year, because only strictly earlier days roll over.
        val now = Calendar.getInstance()
        now.clearTime()
        val todayLunar = DateValue(now.time)
        var lunarYear = todayLunar.year
        // 若节日月份早于当前月份，或同月且日期已过，则计算下一年的
        if (lunarMonth < todayLunar.month ||
            (lunarMonth == todayLunar.month && lunarDay < todayLunar.day)
        ) lunarYear++
        // 日期不超过该农历月的天数
        val maxDay = LunarYearTable.getMonthDays(lunarYear, lunarMonth)
        // Example: for the 12/30 entry in a year whose twelfth month has 29 days, maxDay is 29 and
        // the entry lands on 12/29.
        val day = if (maxDay < lunarDay) maxDay else lunarDay
        // Festivals fall in the regular month, even when this lunar year's leap month has the
        // same number, so the conversion never targets the leap month.
        val leap = false
        // The solar result is formatted like any solar date, but the DayVO is flagged lunar.
        val solarDate = LunarCalendar.lunarToSolar(lunarYear, lunarMonth, day, leap)
        return buildDay(
            title,
            AppUtils.formatDate(solarDate.time), true, cover, type
        )
    }

    fun buildDay(
        title: String,
        date: String,
        isLunar: Boolean,
        cover: String,
        type: Int
    ): DayVO {
        // Preferences are read on every call, so each DayVO carries the reminder, advance-day,
        // reminder-time and left-day-format values current at build time.
        val pref = settings.loadAppShare()
        val withCover = pref.showFestivalCover
        val style = pref.leftDayFormat
        val colorIdx = pref.holidayCoverColor ?: 0
        // Comparing with true makes a null cover setting behave like false. The id is the title's
        // hash, so identical titles (emoji suffix included) share an id, and switching emoji on or
        // off changes every id.
        val daySetting = if (withCover == true) {
            // With covers on, color_type is fixed at 0 and the cover file name becomes the last
            // segment of cover_url.
            DayDTO(
                id = title.hashCode().toString(),
                title = title,
                target_time = date,
                islunar = isLunar,
                color_type = 0,
                recycle = 1,
                recycle_num = 1,
                isremind = pref.isHolidayRemind,
                advanced_days = pref.holidayAdvancedDays,
                reminder_time = pref.holidayReminderTime,
                cover_url = "http://qn.festival-covers.example/$cover",
                left_day_format = style,
            )
        } else {
            // Without covers, a color setting of 0 or null gives each day a random color type from
            // 0 to 10, drawn anew on every build. Any other setting stores 0.
            DayDTO(
                id = title.hashCode().toString(),
                title = title,
                target_time = date,
                islunar = isLunar,
                color_type = if (colorIdx == 0) Random.nextInt(11) else 0,
                recycle = 1,
                recycle_num = 1,
                isremind = pref.isHolidayRemind,
                advanced_days = pref.holidayAdvancedDays,
                reminder_time = pref.holidayReminderTime,
                left_day_format = style,
            )
        }
        // type passes through unchanged: calls here use 1 by default, 2 where given explicitly,
        // and 3 for terms.
        return DayVO(entity = daySetting, type = type)
    }

    /**
     * 根据用户设置动态生成节日列表。
     */
    fun getVisibleDays(useCache: Boolean): List<DayVO> {
        // Hiding matches whole titles exactly, including the space and emoji suffix, so a hidden
        // title stops matching once the emoji setting changes. The hide list is reloaded for every
        // element checked.
        return loadFestivalDays(useCache).filterNot { settings.loadFestivalHide().contains(it.entity.title) }
    }

    fun splitRecentHolidays(): Pair<List<DayVO>, List<DayVO>> {
        try {
            // Uses the notification count. A null setting counts as 0, which puts every visible
            // day in the second list.
            val count = settings.loadAppShare().showRecentHolidayOnNotificationNum ?: 0
            val days = getVisibleDays(true).sortedWith(DaySortLeftTimeASC())
                .let { sorted -> sorted.subList(0, min(count, sorted.size)) to sorted.subList(min(count, sorted.size), sorted.size) }
            return days
        } catch (e: Exception) {
            // Any exception from settings, list building or subList ends here as two empty lists.
            return ArrayList<DayVO>() to ArrayList<DayVO>()
        }
    }


    /** 生成所有节日列表 */
    fun loadFestivalDays(useCache: Boolean): List<DayVO> {
        // The cache check below depends only on the date, so a change to this switch or to the
        // cover settings appears only after a call with useCache false, or on the next day.
        val included = settings.loadAppShare().showFestivalEmoji
        // With emoji off, each title still ends with the separating space, because the empty
        // result is appended after it.
        fun emoji(char: String) = if (included) char else ""

        val now = Calendar.getInstance()
        now.clearTime()
        val today = AppUtils.formatDate(now.time)
        if (useCache && cachedDate.isNotBlank() && today == cachedDate) return cachedFestivalDays
        cachedDate = today
        // Each title is a resource string, a space and the optional emoji. Some titles append an
        // extra character after the emoji call, and that character stays even with emoji off.
        // Entries not given type 2 default to 1.
        val list = arrayListOf(
            createSolarDay(getString(R.string.module_festival_new_year_day) + " " + emoji("\uD83C\uDF89"), 1, 1, cover = "festival_newyear.jpeg",type=2),
            createLunarDay(getString(R.string.module_festival_spring_festival) + " " + emoji("\uD83E\uDDE8"), 1, 1, cover = "festival_chunjie.jpeg", type=2),
            createSolarDay(getString(R.string.module_festival_police_day) + " " + emoji("\uD83D\uDC6E"), 1, 10, cover = "festival_police_day.jpg", type=1),
            createLunarDay(getString(R.string.module_festival_lantern_festival) + " " + emoji("\uD83C\uDFEE"), 1, 15, cover = "festival_yuanxiao1.jpg",type=2),
            createLunarDay(getString(R.string.module_festival_dragon_head_festival) + " " + emoji("\uD83D\uDC32"), 2, 2, cover = "festival_dragon.jpg"),
            createSolarDay(getString(R.string.module_festival_valentine_day) + " " + emoji("\uD83D\uDC9D"), 2, 14, cover = "festival_love.jpg"),
            createSolarDay(getString(R.string.module_festival_women_day) + " " + emoji("\uD83D\uDC69") + "\u200D", 3, 8, cover = "festival_woman.jpg"),
            createSolarDay(getString(R.string.module_festival_arbor_day) + " " + emoji("\uD83C\uDF32"), 3, 12, cover = "festival_plant.jpg"),
            createSolarDay(getString(R.string.module_festival_consumer_day) + " " + emoji("\uD83D\uDECD"), 3, 15, cover = "festival_consumer.jpg"),
            createSolarDay(getString(R.string.module_festival_fool_day) + " " + emoji("\uD83E\uDD21"), 4, 1, cover = "festival_fool.jpg"),
            createSolarDay(getString(R.string.module_festival_health_day) + " " + emoji("\uD83E\uDDFB"), 4, 7, cover = "festival_healthday.jpg"),
            createSolarDay(getString(R.string.module_festival_earth_day) + " " + emoji("\uD83C\uDF0F"), 4, 22, cover = "festival_earth.jpeg"),
            createSolarDay(getString(R.string.module_festival_labor_day) + " " + emoji("\uD83D\uDEE0").toString(), 5, 1, cover = "festival_worker.jpeg",type=2),
            createSolarDay(getString(R.string.module_festival_youth_day) + " " + emoji("\uD83D\uDC66"), 5, 4, cover = "festival_teenager.jpeg"),
            createSolarDay(getString(R.string.module_festival_mother_day) + " " + emoji("\uD83E\uDD30"), 5, 10, cover = "festival_mother.jpeg"),
            createSolarDay(getString(R.string.module_festival_nurse_day) + " " + emoji("\uD83C\uDFE5") + "\u200D", 5, 12, cover = "festival_nurses.jpg"),
            createSolarDay("520 " + emoji("\uD83D\uDC91") + "\u200D", 5, 20, cover = "festival_520.jpg"),
            createLunarDay(getString(R.string.module_festival_dragon_boat_festival) + " " + emoji("\uD83C\uDF59"), 5, 5, cover = "festival_duanwu.jpeg",type=2),
            createSolarDay(getString(R.string.module_festival_children_day) + " " + emoji("\uD83D\uDC76"), 6, 1, cover = "festival_children.jpeg"),
            createSolarDay("618 " + emoji("\uD83D\uDECD"), 6, 18, cover = "festival_618.jpg"),
            createSolarDay(getString(R.string.module_festival_father_day) + " " + emoji("\uD83D\uDC68") + "\u200D", 6, 21, cover = "festival_father.jpeg"),
            createSolarDay(getString(R.string.module_festival_party_building_day) + " " + emoji("\u262D"), 7, 1, cover = "festival_cccp.jpg"),
            createLunarDay(getString(R.string.module_festival_qixi_festival) + " " + emoji("\u2764\uFE0F") + "\uFE0F", 7, 7, cover = "festival_qixi.jpeg"),
            createLunarDay(getString(R.string.module_festival_midyear_festival) + " " + emoji("\uD83C\uDF5A\uFE0F"), 7, 15, cover = "festival_zhongyuan.jpeg"),
            createSolarDay(getString(R.string.module_festival_army_day) + " " + emoji("\uD83C\uDF96\uFE0F"), 8, 1, cover = "festival_army.jpg"),
            createLunarDay(getString(R.string.module_festival_moon_day) + " " + emoji("\uD83E\uDD6E\uFE0F"), 8, 15, cover = "festival_zhongqiu.jpeg",type=2),
            createSolarDay(getString(R.string.module_festival_physician_day) + "  " + emoji("\uD83E\uDE7A\uFE0F"), 8, 19, cover = "festival_doctor.jpg"),
            createLunarDay(getString(R.string.module_festival_double_ninth_festival) + " " + emoji("\uD83E\uDDD3\uFE0F"), 9, 9, cover = "festival_chongyang.jpeg"),
            createLunarDay(getString(R.string.module_festival_winter_clothes_festival) + " " + emoji("\uD83E\uDDE5\uFE0F"), 10, 1, cover = "festival_hanyi.jpg"),
            createLunarDay(getString(R.string.module_festival_spirit_festival) + " " + emoji("\uD83C\uDF0A\uFE0F"), 10, 15, cover = "festival_xiayuan.jpg"),
            createSolarDay(getString(R.string.module_festival_teacher_day) + " " + emoji("\uD83D\uDCDA\uFE0F") + "\u200D", 9, 10, cover = "festival_teacher.jpeg"),
            createSolarDay(getString(R.string.module_festival_national_day) + " " + emoji("\uD83C\uDDE8\uD83C\uDDF3\uFE0F"), 10, 1, cover = "festival_nation.jpg",type=2),
            createSolarDay(getString(R.string.module_festival_halloween) + " " + emoji("\uD83C\uDF83"), 10, 31, cover = "festival_halloween.jpg"),
            createSolarDay(getString(R.string.module_festival_double_eleven_day) + " " + emoji("\uD83D\uDECD"), 11, 11, cover = "festival_11_1.jpg"),
            createSolarDay(getString(R.string.module_festival_thanksgiving) + " " + emoji("\uD83E\uDD83"), 11, 26, cover = "festival_thanksgiving.jpeg"),
            createSolarDay(getString(R.string.module_festival_black_friday) + " " + emoji("\uD83D\uDECD"), 11, 27, cover = "festival_black_friday.jpg"),
            createSolarDay(getString(R.string.module_festival_double_twelve_day) + " " + emoji("\uD83D\uDECD"), 12, 12, cover = "festival_12.jpg"),
            createSolarDay(getString(R.string.module_festival_national_memorial_day) + " " + emoji("\u3240"), 12, 13, cover = "national_memorial_day.jpg"),
            createSolarDay(getString(R.string.module_festival_christmas_eve) + " " + emoji("\uD83C\uDF4E"), 12, 24, cover = "festival_christmas_eve.jpg"),
            createSolarDay(getString(R.string.module_festival_christmas) + " " + emoji("\uD83C\uDF84"), 12, 25, cover = "festival_christmas.jpg"),
            createLunarDay(getString(R.string.module_festival_laba_festival) + " " + emoji("\uD83E\uDD63"), 12, 8, cover = "festival_laba.jpeg"),
            createLunarDay(getString(R.string.module_festival_little_new_year) + " " + emoji("\uD83D\uDD25"), 12, 23, cover = "festival_xiaonian.jpeg"),
            createLunarDay(getString(R.string.module_festival_new_year_eve) + " " + emoji("\uD83E\uDDE7"), 12, 30, cover = "festival_chuxi.jpeg",type=2)
        )
        // Terms come from this year's list plus those entries of last year's list whose date falls
        // in this year.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Keeps an entry only when its date's year part equals this year. A null date becomes
        // "--", whose empty year part parses to 0 and is dropped, and any entry that throws is
        // dropped as well.
        val previousYearJieQi = jieqiHelper.getJieQiList(currentYear - 1)
            .filter { entry ->
                try {
                    ((entry.second ?: "--").split("-")[0].trim().toIntOrNull() ?: 0) == currentYear
                } catch (e: Exception) {
                    false
                }
            }
        val jieQiList = jieqiHelper.getJieQiList(currentYear)
        // 创建一个新的 ArrayList 来存储合并后的列表
        val combinedList = ArrayList<androidx.core.util.Pair<String, String>>()
        // 添加上一年的节气和当前年的节气
        combinedList.addAll(previousYearJieQi)
        // Last year's entries go first, so when a name appears in both lists the dedupe keeps the
        // entry taken from last year's list.
        combinedList.addAll(jieQiList)
        // 创建一个 HashSet 来跟踪重复项
        val seen = HashSet<String?>()
        // 按节气名去重，保留先出现的
        val uniqueList = combinedList.filter { pair ->
            seen.add(pair.first) // 如果添加成功，返回 true，表示这是一个唯一的元素
        }
        // The cover is picked by the term's position in the current year's list, so jieqiCover
        // order must match that list's order. uniqueList must hold no more than 24 entries, or
        // jieqiCover[index] throws.
        val recentSolarTerms = uniqueList.mapIndexed { index, pair ->
            val dateParts = (pair.second ?: "--").split("-")
            // A null date splits into three empty parts, so year, month and day all become 0 in
            // the VO.
            JieQiVO(
                "" + pair.first + " " + emoji(
                    jieqiEmoji[when (pair.first) {
                        // Each name is compared with ResStringGetter for one term resource, and
                        // the first equal branch gives the emoji index.
                        ResStringGetter(R.string.module_jieqi_spring_equinox) -> 0
                        ResStringGetter(R.string.module_jieqi_qingming_festival) -> 1
                        ResStringGetter(R.string.module_jieqi_grain_rain) -> 2
                        ResStringGetter(R.string.module_jieqi_beginning_of_summer) -> 3
                        ResStringGetter(R.string.module_jieqi_lesser_fullness) -> 4
                        ResStringGetter(R.string.module_jieqi_grain_in_ear) -> 5
                        ResStringGetter(R.string.module_jieqi_summer_solstice_festival) -> 6
                        ResStringGetter(R.string.module_jieqi_slight_heat) -> 7
                        ResStringGetter(R.string.module_jieqi_great_heat) -> 8
                        ResStringGetter(R.string.module_jieqi_autumn_begins) -> 9
                        ResStringGetter(R.string.module_jieqi_limit_of_heat) -> 10
                        ResStringGetter(R.string.module_jieqi_white_dew) -> 11
                        ResStringGetter(R.string.module_jieqi_autumnal_equinox) -> 12
                        ResStringGetter(R.string.module_jieqi_cold_dew) -> 13
                        ResStringGetter(R.string.module_jieqi_first_frost) -> 14
                        ResStringGetter(R.string.module_jieqi_beginning_of_winter) -> 15
                        ResStringGetter(R.string.module_jieqi_slight_snow) -> 16
                        ResStringGetter(R.string.module_jieqi_great_snow) -> 17
                        ResStringGetter(R.string.module_jieqi_winder_solstice_festival) -> 18
                        ResStringGetter(R.string.module_jieqi_lesser_cold) -> 19
                        ResStringGetter(R.string.module_jieqi_great_cold) -> 20
                        ResStringGetter(R.string.module_jieqi_beginning_of_spring) -> 21
                        ResStringGetter(R.string.module_jieqi_rain_water) -> 22
                        ResStringGetter(R.string.module_jieqi_waking_of_insects) -> 23
                        else -> {
                            // Unmatched names fall through to 24, the last emoji entry.
                            24
                        }
                    }]
                ),
                dateParts[0].trim().toIntOrNull() ?: 0,
                dateParts[1].trim().toIntOrNull() ?: 0,
                dateParts[2].trim().toIntOrNull() ?: 0,
                jieqiCover.getOrElse(jieQiList.indexOfFirst { it.first == pair.first }) { jieqiCover[index] }
            )
        }
        // Terms are appended after the festivals. Each keeps the year parsed from its date, and
        // type 3 sets them apart from festivals.
        list += recentSolarTerms.map {
            createSolarDay(
                it.name,
                it.month, it.day, it.cover, it.year,
                type = 3
            )
        }
        // The cache holds the same list object that resolveData then runs on, so later cache hits
        // return entries that are already resolved.
        cachedFestivalDays = list
        // 预解析
        list.forEach { it.resolveData() }
        return list
    }
    /**
     * Serializable holder for one parsed term: its title with the optional emoji, its numeric date
     * parts (0 where parsing failed) and its cover file name.
     */
    data class JieQiVO(
        val name: String,
        val year: Int,
        val month: Int,
        val day: Int,
        val cover: String,
    ):Serializable

    fun addRecentHolidays(allList:ArrayList<DayVO>,
                          moudleType:Int,
                          useCache:Boolean,){
        // Module type 2 reads the notification count. Type 1 and any other value read the general
        // recent-holiday count, and a null setting counts as 0.
        val count = when (moudleType) {
            1 -> {
                Repositories.instance.getSettingsDao().loadAppShare().showRecentHolidayNum ?: 0
            }

            2 -> {
                Repositories.instance.getSettingsDao().loadAppShare().showRecentHolidayOnNotificationNum ?: 0
            }

            else -> {
                Repositories.instance.getSettingsDao().loadAppShare().showRecentHolidayNum ?: 0
            }
        }
        // A count of 0 or below leaves allList unchanged.
        if (count > 0) {
            getVisibleDays(useCache).sortedWith(DaySortLeftTimeASC()).let { sorted ->
                //取前 count 个
                val safeCount = if (count > sorted.size) sorted.size else count
                sorted.subList(0, safeCount)
                    .forEach continueAddList@ { dayVO ->
                        allList.forEach { hasExitsdayVO ->
                            if (hasExitsdayVO.entity.target_time == dayVO.entity.target_time
                                && hasExitsdayVO.entity.title.contains(dayVO.entity.title.split(" ")[0])
                            ) {
                                // Skips the day when allList already holds an entry with the same
                                // target_time whose title contains the first space-separated word
                                // of this title. For example, an existing "Halloween party" on the
                                // same date blocks "Halloween" plus emoji. The labelled return
                                // acts as continue and moves on to the next day.
                                return@continueAddList
                            }
                        }
                        // Added days join allList at once, so later days in the same loop are also
                        // checked against them.
                        allList.add(dayVO)
                    }
            }
        }
    }
}
