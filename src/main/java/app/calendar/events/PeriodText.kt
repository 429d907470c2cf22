package app.calendar.events

import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.vo.DayVO
import kotlin.math.abs

/**
 * Where today stands against a period: the days left until it starts, "Today" while it runs, or
 * the days since it ended.
 */
fun DayVO.getPeriodText(): String {
    val context = AppData.context
    if (differDays == 0L) return context.getString(R.string.today)
    val unit = if (abs(differDays) > 1) R.string.module_num_format_day_plural else R.string.module_num_format_day_singular
    return "${context.getDifferDayPrefixByDays(differDays)} ${abs(differDays)} ${context.getString(unit)}".trim()
}
