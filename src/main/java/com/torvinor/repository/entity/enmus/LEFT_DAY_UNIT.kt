package com.torvinor.repository.entity.enmus

/**
 * Each code is the integer stored in DayTO.left_day_format. Its default of 0 selects
 * YEAR_MONTH_DAY, so existing codes must not be renumbered.
 */
enum class LEFT_DAY_UNIT(val code:Int) {

    /**
     * 年月日
     */
    YEAR_MONTH_DAY(0),

    /**
     * 年
     */
    YEAR(1),

    /**
     * 月
     */
    MONTH(2),

    /**
     * 日
     */
    DAY(3),

    /**
     * 日时分秒
     */
    DAY_HOR_MIN_SEC(4),

    /**
     * 时
     */
    HOR(5),

    /**
     * 分
     */
    MIN(6),

    /**
     * 秒
     */
    SEC(7),

    /**
     * 年月
     */
    YEAR_MONTH(8),

    /**
     * 周
     */
    WEEK(9),

    /**
     * 日(周格式)
     */
    WEEK_DAY(10)
}
