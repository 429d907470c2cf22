/*
 * Holds one anniversary record as an ObjectBox entity that is also Serializable, with every date
 * kept as a string formatted or parsed by AppUtils. Extension functions turn those strings into
 * Calendars and derive flags for the cover, the background and the repeat end. The companion
 * converts between LEFT_DAY_UNIT codes and display indices 0 to 7. encrypt and decrypt rewrite
 * title and remark in place, so calling either one twice applies its transform twice.
 */
package com.torvinor.repository.entity.dto

import com.torvinor.repository.entity.enmus.LEFT_DAY_UNIT
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import app.util.AppUtils

import common.app.utils.decryptText
import common.app.utils.encryptText

/**
 * 纪念日业务数据模型
 */
@Entity
data class DayDTO(
        @Id
        var oid: Long = 0,
        var id: String = "",   // 纪念日的唯一id
        var title: String = "",   // 纪念日标题
        var uid: String = "",   // 当前用户的id
        var modify_time: String = AppUtils.formatDate(Date()), // 上次修改数据的时间
        var create_time: String = AppUtils.formatDate(Date()), // 创建数据的时间
        var target_time: String = "",   // 目标日期的时间
        var islunar: Boolean = false, // 是否为农历
        var end_time: String? = "",  // 结束日期
        var modify_num: Int = 1,
        var isdelete: Boolean = false, // 是否被删除了
        var color_type: Int = 0, // 颜色选择，默认0
        var remark: String = "", // 纪念日的备注信息
        var isarchived: Boolean = false, // 纪念日是否被归档
        var recycle: Int = 0, // 重复类型
        var recycle_num: Int? = 1,
        var sync: Boolean = false, // 是否已同步
        var show_notification: Boolean = false,  // 是否显示通知
        var istop: Boolean? = false, // 是否置顶
        var isremind: Boolean? = false, // 是否提醒
        var advanced_days: Int? = 0,   // 提前提醒的天数
        var reminder_mode: Int? = 0,   // 提醒类型
        var reminder_time: String? = "08:00",  // 提醒的时间
        var reminder_special: String? = null,  // 特殊的提醒时间
        var cover_url: String? = "", // 封面图
        var recycle_end_num: Int? = 0,  // 重复结束的次数
        var recycle_end_date: String? = "",  // 重复结束的时间
        var hide_desktop: Boolean? = false,  // 是否在桌面隐藏
        var weight: Int? = 0, // 权重
        var background_url: String? = "", // 背景图片
        var left_day_format: Int? = 0,  // 时间显示格式，对应 LEFT_DAY_UNIT 的编码
        var cover_setting: String? = "30,0,100",  // 封面设置
        var background_setting: String? = "30,0,100" // 背景图设置


) : Serializable {

    // Returns "30,0,100", the same as the constructor default, when background_setting has been
    // set to null; coverSetting below does the same for cover_setting.
    val bgSetting: String
        get() = background_setting ?: "30,0,100"

    val coverSetting: String
        get() = cover_setting ?: "30,0,100"

    companion object {
        /**
         * Maps a stored LEFT_DAY_UNIT code to its display index, from YEAR_MONTH_DAY at 0 to
         * DAY_HOR_MIN_SEC at 7. An unknown code falls back to 0.
         */
        fun leftDayFormatOrigin2ShowCode(originCode: Int): Int {
            return when (originCode) {
                LEFT_DAY_UNIT.YEAR_MONTH_DAY.code -> 0
                LEFT_DAY_UNIT.YEAR_MONTH.code -> 1
                LEFT_DAY_UNIT.YEAR.code -> 2
                LEFT_DAY_UNIT.MONTH.code -> 3
                LEFT_DAY_UNIT.WEEK_DAY.code -> 4
                LEFT_DAY_UNIT.WEEK.code -> 5
                LEFT_DAY_UNIT.DAY.code -> 6
                LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code -> 7
                else -> 0
            }
        }

        /**
         * Inverse of leftDayFormatOrigin2ShowCode. An index outside 0 to 7, such as -1 or 9,
         * returns the YEAR_MONTH_DAY code, so unknown values in either direction end up as
         * YEAR_MONTH_DAY.
         */
        fun leftDayFormatShow2OriginCode(showCode: Int): Int {
            return when (showCode) {
                0 -> LEFT_DAY_UNIT.YEAR_MONTH_DAY.code
                1 -> LEFT_DAY_UNIT.YEAR_MONTH.code
                2 -> LEFT_DAY_UNIT.YEAR.code
                3 -> LEFT_DAY_UNIT.MONTH.code
                4 -> LEFT_DAY_UNIT.WEEK_DAY.code
                5 -> LEFT_DAY_UNIT.WEEK.code
                6 -> LEFT_DAY_UNIT.DAY.code
                7 -> LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code
                else -> LEFT_DAY_UNIT.YEAR_MONTH_DAY.code
            }
        }
    }

}

/**
 * When parseDate returns null, for example for the empty default target_time, the calendar holds
 * the current time, so a missing date can't be told apart from today.
 */
fun DayDTO.getTargetCalendar(): Calendar = Calendar.getInstance().apply {
    time = AppUtils.parseDate(target_time) ?: Date()
}

/**
 * end_time can itself be null, and that case gets the same current-time fallback.
 */
fun DayDTO.getEndCalendar(): Calendar = Calendar.getInstance().apply {
    time = AppUtils.parseDate(end_time) ?: Date()
}

/**
 * Uses the same current-time fallback when recycle_end_date is blank or can't be parsed.
 */
fun DayDTO.getRecycleEndCalendar(): Calendar = Calendar.getInstance().apply {
    time = AppUtils.parseDate(recycle_end_date) ?: Date()
}

/**
 * A null, empty or whitespace-only URL counts as no background.
 */
fun DayDTO.haveBackground(): Boolean = background_url?.isNotBlank() ?: false

fun DayDTO.haveCover(): Boolean = cover_url?.isNotBlank() ?: false

// An end date only counts when no end count other than 0 is set
fun DayDTO.isHaveEndRecycleDate(): Boolean
        = (recycle_end_num == null || recycle_end_num == 0) && recycle_end_date?.isNotBlank() ?: false

/**
 * A null count and 0 both mean no end count. For example, a value of 3 returns true, and that
 * makes isHaveEndRecycleDate false.
 */
fun DayDTO.isHaveEndRecycleNum(): Boolean
        = recycle_end_num != null && recycle_end_num != 0

/**
 * Only title and remark are transformed, and every other field stays as it was.
 */
fun DayDTO.encrypt() {
    title = encryptText(title)
    remark = encryptText(remark)
}

fun DayDTO.decrypt() {
    title = decryptText(title)
    remark = decryptText(remark)
}
