package com.torvinor.repository.entity.dto

import java.io.Serializable

/**
 * 小部件配置数据模型
 *
 */
class AppWidgetConfigDTO : Serializable {
    /**
     * 标签
     */
    var tag: TagDTO? = null

    /**
     * 是否配置圆角
     */
    var isCornerRound = true

    /**
     * 圆角大小
     */
    var cornerRadius: Int? = 8

    /**
     * 背景色
     */
    var backgroundColor = ""

    /**
     * 字体色
     */
    var textColor = ""

    /**
     * 背景透明度(百分比)
     */
    var widgetTransparency: Int? = 0

    /**
     * 字体大小
     */
    var textSize = 12f

    /**
     * Hide title
     */
    var hideTitle: Boolean? = false

    /**
     * Reminder
     */
    var isReminder: Boolean? = false

    /**
     * Display lunar or anniversary date on count-up day
     */
    var showLunar: Boolean? = false
}
