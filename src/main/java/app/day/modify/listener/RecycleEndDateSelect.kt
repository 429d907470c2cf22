/*
 * Checks the end date picked for a repeating day. A date before the day's target posts an error
 * and reopens the picker after half a second. Otherwise the date is cut to midnight, saved as the
 * repeat end, and the page text is refreshed.
 */
package app.day.modify.listener

import android.os.Handler
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.getTargetCalendar
import app.util.AppUtils
import java.util.Calendar
import core.utils.ext.clearTime

class RecycleEndDateSelect(
        private val modifyPage: DayModifyAy,
        private val day: DayDTO
) : (Calendar) -> Unit {
    override fun invoke(currentSelect: Calendar) {
        // This check runs before the time is cleared, so the picked calendar's time of day also
        // counts.
        if (currentSelect.before(day.getTargetCalendar())) {
            modifyPage.viewModel.errorMessage
                    .postValue(modifyPage.getString(R.string.module_day_modify_end_date_later_target_date))
            //delay show dialog
            val hd = Handler()
            hd.postDelayed({
                DayModifyAy.showRecycleEndDatePicker(modifyPage, day)
            }, 500)
            return
        }
        // An end date replaces any end-by-count value, which is reset to 0.
        day.recycle_end_num = 0
        currentSelect.clearTime()
        day.recycle_end_date = AppUtils.formatDate(currentSelect.time)
        modifyPage.refreshRecycleEndText(day)
    }
}
