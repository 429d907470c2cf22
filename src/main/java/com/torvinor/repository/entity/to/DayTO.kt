/*
 * Holds one day entry as a serializable data class. Every property is mutable and has a default,
 * so an instance can be built empty and filled in field by field. The property names keep
 * snake_case. convert2TO fills the constructor by position from a DayDTO, so it relies on this
 * parameter order. The encrypt and decrypt extensions rewrite the title and remark in place.
 */
package com.torvinor.repository.entity.to

import app.util.AppUtils
import java.io.Serializable
import java.util.Date

/**
 * The modify_time default calls AppUtils.formatDate(Date()) each time an instance is made without
 * it, so it holds the moment of construction rather than one shared value. Nullable properties
 * still default to non-null values, so they are null only when set that way explicitly. The
 * left_day_format default of 0 equals the code of LEFT_DAY_UNIT.YEAR_MONTH_DAY. Both setting
 * strings default to three comma-separated numbers.
 */
data class DayTO(var id: String = "",

                 var title: String = "",

                 var uid: String = "",

                 var modify_time: String = AppUtils.formatDate(Date()),

                 var create_time: String = "",

                 var target_time: String = "",

                 var islunar: Boolean = false,

                 var end_time: String? = "",

                 var modify_num: Int = 1,

                 var isdelete: Boolean = false,

                 var color_type: Int = 0,

                 var remark: String = "",

                 /**
                  * 是否已经被归档。true-已经归档；false-未归档
                  */
                 var isarchived: Boolean = false,

                 /**
                  * 回收状态
                  */
                 var recycle: Int = 0,

                 /**
                  * 经过回收之后得次数
                  */
                 var recycle_num: Int? = 1,

                 /**
                  * show in notification or not
                  */
                 var show_notification: Boolean = false,

                 /**
                  * 是否置顶
                  */
                 var istop: Boolean? = false,

                 /**
                  * 是否提醒
                  */
                 var isremind: Boolean? = false,

                 /**
                  * 提前多少天
                  */
                 var advanced_days: Int? = 0,

                 /**
                  * 提醒时间
                  */
                 var reminder_time: String? = "08:00",

                 /**
                  * 封面图片url
                  */
                 var cover_url: String? = "",

                 /**
                  * 循环周期结束次数
                  */
                 var recycle_end_num: Int? = 0,

                 /**
                  * 循环周期结束日期
                  */
                 var recycle_end_date: String? = "",

                 /**
                  * 是否隐藏桌面
                  */
                 var hide_desktop: Boolean? = false,

                 /**
                  * 排序权重
                  */
                 var weight: Int? = 0,

                 /**
                  * 背景图片url
                  */
                 var background_url: String? = "",

                 /**
                  * 特殊提醒
                  */
                 var reminder_special: String? = null,

                 /**
                  * 剩余时间单位-默认为年月日格式
                  */
                 var left_day_format: Int? = 0,

                 /**
                  * 封面获取方式
                  */
                 var cover_setting: String? = "30,0,100",

                 /**
                  * 背景获取方式
                  */
                 var background_setting: String? = "30,0,100") : Serializable
