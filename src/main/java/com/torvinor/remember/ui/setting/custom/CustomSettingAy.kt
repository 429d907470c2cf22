/*
 * Builds a screen of display and behaviour settings in which every row reads its current value
 * through loadAppShare, shows it, and writes changes back through editAppShare. Choice rows open a
 * single-choice dialog, and the chosen label's position in a local list becomes the stored
 * integer. Switches store their boolean directly, and label taps open an explanation dialog with
 * no negative button. The home-top-date and sort rows hand their taps to HomeTopDateClick and
 * SortTypeClick, which share one busy flag. updateSortTypeText redraws the sort label and
 * announces the change on the event bus; the companion's showSortTypeDialog calls it again after a
 * confirm.
 */
package com.torvinor.remember.ui.setting.custom

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import app.bus.BusEvent
import app.bus.postEventToBus
import com.torvinor.ui.ktx.click
import common.ui.ktx.setupToolBar
import app.ui.dialog.showConfirmDialog
import app.ui.dialog.showSingleChoiceDialog
import app.repository.Repositories
import app.ui.setting.custom.HomeTopDateClick
import app.ui.setting.custom.SortTypeClick
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.ui.setting.festival.FestivalSettingAy
import kotlinx.android.synthetic.main.activity_custom_setting.*
import kotlin.jvm.internal.Ref.BooleanRef

@Station(path = "/setting/custom")
class CustomSettingAy : BaseViewActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_custom_setting
    }

    /**
     * Java callers see this getter as getSettings rather than getSettingsData; the DAO is fetched
     * once, on first use.
     */
    @get:JvmName("getSettings")
    val settingsData by lazy { Repositories.instance.getSettingsDao() }

    // Shared by the rows' listeners: while one of them holds it, the others ignore taps.
    private val clicking = BooleanRef()

    /**
     * Each row is set up in the same order: show the stored value first, then attach the listener,
     * so filling in the initial state never writes back to storage.
     */
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(this, getString(R.string.module_setting_custom))

        //日历选择器样式
        val calendarStyles = arrayListOf(
                getString(R.string.module_lab_gregorian_calendar_picker_style_calendar),
                getString(R.string.module_lab_gregorian_calendar_picker_style_wheel)
        )
        // The stored style is used directly as a position in calendarStyles, so 0 means the first
        // label and 1 the wheel label; reordering the list would change what stored values mean.
        val updateCalendarStyleText: (Int) -> Unit = { style ->
            tvCalendarStyleValue.text = calendarStyles[style]
        }
        updateCalendarStyleText(settingsData.loadAppShare().calendarPickerStyle)
        linCalendarStyle.click {
            // The lambda's third argument is the chosen label text, and indexOf turns it back into
            // the integer that gets stored.
            showSingleChoiceDialog(getString(R.string.module_setting_calendar_picker_style), calendarStyles, selectedIndex = settingsData.loadAppShare().calendarPickerStyle) { _, _, it ->
                val index = calendarStyles.indexOf(it)
                settingsData.editAppShare { calendarPickerStyle = index }
                updateCalendarStyleText(index)
            }
        }
        //周起始日
        val weekBeginningDays = arrayListOf(
                getString(R.string.module_setting_week_beginning_day_monday),
                getString(R.string.module_setting_week_beginning_day_sunday),
                getString(R.string.module_setting_week_beginning_day_saturday)
        )
        // A null weekBeginningDay counts as 0, the Monday entry, so a fresh store shows Monday
        // preselected.
        val getWeekBeginningDayIndex: () -> Int = { settingsData.loadAppShare().weekBeginningDay ?: 0 }
        tvWeekBeginningDayValue.text = weekBeginningDays[getWeekBeginningDayIndex()]
        linWeekBeginningDay.click {
            val selectIndex = getWeekBeginningDayIndex()
            showSingleChoiceDialog(getString(R.string.module_setting_week_beginning_day), weekBeginningDays, selectedIndex = selectIndex) { _, _, it ->
                val index = weekBeginningDays.indexOf(it)
                settingsData.editAppShare { weekBeginningDay = index }
                // The label is set from the chosen text itself rather than reloaded from storage.
                tvWeekBeginningDayValue.text = it
            }
        }
        //主页顶部日期样式
        val topDateStyles = arrayListOf(
                getString(R.string.module_setting_custom_homepage_top_date_single_line),
                getString(R.string.module_setting_custom_homepage_top_date_two_line)
        )
        val updateHomePageTopDateText: (Int) -> Unit = { style ->
            tvHomePageTopDateValue.text = topDateStyles[style]
        }
        // A null homePageTopDateStyle falls back to 0, the single-line label.
        updateHomePageTopDateText(settingsData.loadAppShare().homePageTopDateStyle ?: 0)
        // The listener gets the row, the shared flag, the 600L value, the labels and the redraw
        // callback, so it can store a new style and refresh tvHomePageTopDateValue itself.
        linHomePageTopDateStyle.setOnClickListener(HomeTopDateClick(linHomePageTopDateStyle, clicking, 600L, topDateStyles, updateHomePageTopDateText, this))
        tvVibrate.click {
            showConfirmDialog(getString(R.string.setting_vibrate_tip_title), getString(R.string.setting_vibrate_tip), negativeText = null)
        }
        // The switch is set before the listener is attached; the other way round, this first
        // assignment would immediately be saved again.
        switchVibrate.isChecked = settingsData.loadAppShare().openVibrator
        switchVibrate.setOnCheckedChangeListener { _, isChecked ->
            settingsData.editAppShare { openVibrator = isChecked }
        }
        //剩余天数显示格式
        val floatFormats = arrayListOf(
                getString(R.string.module_day_modify_left_time_format_year_month_day),
                getString(R.string.module_day_modify_left_time_format_year_month),
                getString(R.string.module_day_modify_left_time_format_year),
                getString(R.string.module_day_modify_left_time_format_month),
                getString(R.string.module_day_modify_left_time_format_week_day),
                getString(R.string.module_day_modify_left_time_format_week),
                getString(R.string.module_day_modify_left_time_format_day),
                getString(R.string.module_day_modify_left_time_format_day_hor_min_sec)
        )
        // Unlike the week and top-date rows, leftDayFormat has no null fallback and indexes
        // floatFormats as stored, so 0 is year-month-day and 7 is day-hour-minute-second.
        val getLeftTimeFormatIndex: () -> Int = { settingsData.loadAppShare().leftDayFormat }
        tvLeftTimeFormatValue.text = floatFormats[getLeftTimeFormatIndex()]
        tvLeftTimeFormat.click {
            showConfirmDialog(getString(R.string.module_setting_left_time_format), getString(R.string.module_setting_left_time_format_tip), negativeText = null)
        }
        linLeftTimeFormat.click {
            // A copy made with toList is passed, so the dialog does not hold the same list that
            // indexOf later searches.
            showSingleChoiceDialog(getString(R.string.module_setting_left_time_format), floatFormats.toList(), selectedIndex = getLeftTimeFormatIndex()) { _, _, it ->
                settingsData.editAppShare { leftDayFormat = floatFormats.indexOf(it) }
                tvLeftTimeFormatValue.text = it
            }
        }
        //主页快捷方式
        switchShortCut.isChecked = settingsData.loadAppShare().showHomeShortCut == true
        // The stored flag counts as on only when it is exactly true; null reads as off.
        switchShortCut.setOnCheckedChangeListener { _, isChecked ->
            settingsData.editAppShare { showHomeShortCut = isChecked }
        }
        //天数前缀精简
        switchSimplifyDayPrefix.isChecked = settingsData.loadAppShare().dayPrefixSimplify == true
        tvSimplifyDayPrefix.click {
            showConfirmDialog(getString(R.string.module_setting_simplify_count_day_prefix_title), getString(R.string.module_setting_simplify_count_day_prefix_tip), negativeText = null)
        }
        // Only the flag is saved here; any effect on how day prefixes are shown happens where
        // dayPrefixSimplify is read.
        switchSimplifyDayPrefix.setOnCheckedChangeListener { _, isChecked ->
            settingsData.editAppShare { dayPrefixSimplify = isChecked }
        }
        //自动生成日期标签
        switchGenerateDayTag.isChecked = settingsData.loadAppShare().autoGenerateDayTag == true
        tvGenerateDayTag.click {
            showConfirmDialog(getString(R.string.module_setting_auto_generate_day_tag_title), getString(R.string.module_setting_auto_generate_day_tag_tip), negativeText = null)
        }
        switchGenerateDayTag.setOnCheckedChangeListener { _, isChecked ->
            settingsData.editAppShare { autoGenerateDayTag = isChecked }
        }
        //节假日设置
        tvHolidaySetting.click {
            // The holiday row opens FestivalSettingAy with a plain explicit intent and no extras.
            startActivity(Intent(this, FestivalSettingAy::class.java))
        }
        //倒数日排序方式
        linSortType.setOnClickListener(SortTypeClick(linSortType, clicking, 600L, this))
        tvSortType.click {
            // Tapping the value text only redraws it and posts the sort-change event again,
            // without opening a dialog.
            updateSortTypeText()
        }
        // This first call also posts CHANGE_SORT_TYPE, so bus listeners are notified every time
        // the screen opens.
        updateSortTypeText()
        //显示归档日
        tvShowArchiveDay.click {
            showConfirmDialog(getString(R.string.module_setting_archive_day_title), getString(R.string.module_setting_archive_day_tip), negativeText = null)
        }
        switchShowArchiveDay.isChecked = settingsData.loadAppShare().showArchivedDay == true
        // Switches bound to nullable flags compare with == true, so null starts them unchecked.
        switchShowArchiveDay.setOnCheckedChangeListener { _, isChecked ->
            settingsData.editAppShare { showArchivedDay = isChecked }
        }
        //正计数第一天设置
        tvPositiveNumDayCountFirstDay.click {
            showConfirmDialog(getString(R.string.module_setting_positive_num_day_count_first_day_title), getString(R.string.module_setting_positive_num_day_count_first_day_tip), negativeText = null)
        }
        switchPositiveNumDayCountFirstDay.isChecked = settingsData.loadAppShare().positiveNumDayCountFirstDay == true
        switchPositiveNumDayCountFirstDay.setOnCheckedChangeListener { _, isChecked ->
            settingsData.editAppShare { positiveNumDayCountFirstDay = isChecked }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateSortTypeText() {
        // Maps the stored sortType to its label; any value outside 0 to 3 yields an empty string.
        val sortName: (sortType: Int) -> String = { sortType ->
            when (sortType) {
                0 -> getString(R.string.module_setting_sort_type_left_day)
                1 -> getString(R.string.module_setting_sort_type_start_time)
                2 -> getString(R.string.module_setting_sort_type_create_time)
                3 -> getString(R.string.module_setting_sort_type_custom)
                else -> ""
            }
        }
        // Direction 0 shows an up arrow, and every other value shows a down arrow.
        val sortDirection: (direction: Int) -> String = { direction ->
            if (direction == 0) "↑" else "↓"
        }
        settingsData.loadAppShare().also {
            // Custom order (3) has no direction, so no arrow is shown; for example sortType 1 with
            // direction 1 gives the start-time label followed by " ↓".
            if (it.sortType == 3) {
                tvSortTypeValue.text = sortName(it.sortType)
            } else {
                tvSortTypeValue.text = "${sortName(it.sortType)} ${sortDirection(it.sortDirection)}"
            }
        }
        // The event is posted after the label is redrawn, whether or not the value changed.
        BusEvent<Any>(BusEvent.EventCode.CHANGE_SORT_TYPE.code).postEventToBus()
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Takes the activity explicitly, so a caller holding only a CustomSettingAy reference can
         * show the custom-sort tip and refresh the label when it is confirmed.
         */
        fun showSortTypeDialog(ay: CustomSettingAy) {
            ay.showConfirmDialog(
                    title = ay.getString(R.string.module_setting_sort_type),
                    message = ay.getString(R.string.module_setting_sort_type_custom_tip),
                    negativeText = null,
                    onConfirm = { ay.updateSortTypeText() })
        }
    }
}
