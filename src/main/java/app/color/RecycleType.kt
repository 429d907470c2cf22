/*
 * Maps each repeat interval to its stored integer code (0 to 4) and the string resource that names
 * it.
 */
package app.color

import com.torvinor.countdownday.R

enum class RecycleType(val code: Int, val stringRes: Int) {
    NONE(0, R.string.module_day_modify_recycle_none),
    YEAR(1, R.string.module_day_modify_recycle_year),
    MONTH(2, R.string.module_day_modify_recycle_month),
    WEEK(3, R.string.module_day_modify_recycle_week),
    DAY(4, R.string.module_day_modify_recycle_day)
}
