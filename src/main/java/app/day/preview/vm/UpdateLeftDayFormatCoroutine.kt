/*
 * Steps a day's left-time display format one place through a fixed cycle of LEFT_DAY_UNIT codes.
 * The entity is changed in place. A message naming the new format is posted to errorMessage. The
 * same dayVO is then re-posted on dayEventLiveData, and the entity is written through
 * dayRepository only when it has an id.
 */
package app.day.preview.vm

import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.discover.list.DayPreviewVm
import com.torvinor.repository.entity.enmus.LEFT_DAY_UNIT

suspend fun DayPreviewVm.UpdateLeftDayFormatCoroutine() {
    val dayVO = dayVO
    val entity = dayVO.entity
    // Move on to the next format; an unset format counts as YEAR_MONTH_DAY
    val code = entity.left_day_format ?: LEFT_DAY_UNIT.YEAR_MONTH_DAY.code
    // The cycle runs YEAR_MONTH_DAY, YEAR_MONTH, YEAR, MONTH, WEEK_DAY, WEEK, DAY, DAY_HOR_MIN_SEC
    // and wraps back. For example, a stored MONTH becomes WEEK_DAY, and any unknown code restarts
    // at YEAR_MONTH_DAY.
    val newCode = when (code) {
        LEFT_DAY_UNIT.YEAR_MONTH_DAY.code -> LEFT_DAY_UNIT.YEAR_MONTH.code
        LEFT_DAY_UNIT.YEAR_MONTH.code -> LEFT_DAY_UNIT.YEAR.code
        LEFT_DAY_UNIT.YEAR.code -> LEFT_DAY_UNIT.MONTH.code
        LEFT_DAY_UNIT.MONTH.code -> LEFT_DAY_UNIT.WEEK_DAY.code
        LEFT_DAY_UNIT.WEEK_DAY.code -> LEFT_DAY_UNIT.WEEK.code
        LEFT_DAY_UNIT.WEEK.code -> LEFT_DAY_UNIT.DAY.code
        LEFT_DAY_UNIT.DAY.code -> LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code
        LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code -> LEFT_DAY_UNIT.YEAR_MONTH_DAY.code
        else -> LEFT_DAY_UNIT.YEAR_MONTH_DAY.code
    }
    // Because this writes into the shared entity, the dayVO posted below already carries the new
    // format.
    entity.left_day_format = newCode
    // The text is the change prefix followed by the new format's name. A code that matches none of
    // the branches adds nothing after the prefix.
    errorMessage.postValue(
        AppData.context.getString(R.string.module_day_preview_change_left_time_format)
                + when (dayVO.entity.left_day_format) {
            LEFT_DAY_UNIT.YEAR_MONTH_DAY.code -> AppData.context.getString(R.string.module_day_modify_left_time_format_year_month_day)
            LEFT_DAY_UNIT.YEAR_MONTH.code -> AppData.context.getString(R.string.module_day_modify_left_time_format_year_month)
            LEFT_DAY_UNIT.YEAR.code -> AppData.context.getString(R.string.module_day_modify_left_time_format_year)
            LEFT_DAY_UNIT.MONTH.code -> AppData.context.getString(R.string.module_day_modify_left_time_format_month)
            LEFT_DAY_UNIT.WEEK_DAY.code -> AppData.context.getString(R.string.module_day_modify_left_time_format_week_day)
            LEFT_DAY_UNIT.WEEK.code -> AppData.context.getString(R.string.module_day_modify_left_time_format_week)
            LEFT_DAY_UNIT.DAY.code -> AppData.context.getString(R.string.module_day_modify_left_time_format_day)
            LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code -> AppData.context.getString(R.string.module_day_modify_left_time_format_day_hor_min_sec)
            else -> ""
        }
    )

    dayEventLiveData.postValue(dayVO)
    // With a blank id nothing is saved, and the change lives only in the posted dayVO.
    if (dayVO.entity.id.isNotBlank()) {
        dayRepository.addDay(dayVO.entity)
    }
}
