/*
 * Checks a date picked for the start or end edge of a day and saves it on the day as a formatted
 * string. If it conflicts with the other edge, an error is posted to the page's view model and
 * nothing changes. Otherwise the page redraws its date texts.
 */
package app.day.modify.listener

import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.remember.ui.discover.list.DayModifyVm
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.getTargetCalendar
import app.util.AppUtils
import java.util.Calendar
import java.util.Date
import core.utils.ext.clearTime

class DayDateSelectListener(
        private val modifyPage: DayModifyAy,
        private val dateType: DayModifyVm.Edge,
        private val day: DayDTO
) : (Calendar) -> Unit {
    override fun invoke(currentSelect: Calendar) {
        // Clearing the time makes the checks compare whole days only, so a date on the same day as
        // the other edge is accepted.
        currentSelect.clearTime()
        when (dateType) {
            DayModifyVm.Edge.START -> {//开始日期
                //开始日期不能晚于结束日期
                if (!day.end_time.isNullOrBlank()) {
                    val endCalendar = Calendar.getInstance()
                    // If parseDate returns null, the current moment is compared instead.
                    endCalendar.time = day.end_time?.let { AppUtils.parseDate(it) } ?: Date()
                    if (currentSelect.compareTo(endCalendar) > 0) {
                        modifyPage.viewModel.errorMessage
                                .postValue(modifyPage.getString(R.string.module_day_modify_start_more_end_date))
                        return
                    }
                }
                day.target_time = AppUtils.formatDate(currentSelect.time)
            }
            else -> { //结束日期必须在开始日期之后
                // Equal dates pass, so an end on the start day is kept.
                if (day.getTargetCalendar().compareTo(currentSelect) <= 0) {
                    day.end_time = AppUtils.formatDate(currentSelect.time)
                } else {
                    modifyPage.viewModel.errorMessage
                            .postValue(modifyPage.getString(R.string.module_day_modify_end_less_start_date))
                    return
                }
            }
        }
        modifyPage.refreshDateTexts()
    }
}
