/*
 * Returns the shown index of the day's left-day format, falling back to the page's shared
 * preference value when the day has none.
 */
package app.day.modify.listener

import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO

class LeftDayFormatGetter(
        private val modifyPage: DayModifyAy,
        private val day: DayDTO
) : () -> Int {
    override fun invoke(): Int {
        val originCode = day.left_day_format
                ?: modifyPage.viewModel.sharePreDTO.leftDayFormat
        return DayDTO.leftDayFormatOrigin2ShowCode(originCode)
    }
}
