/*
 * Turns a chosen advance-days label into a day count and stores it on the day item, refreshing the
 * page text only when the count changed.
 */
package app.day.modify.listener

import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import com.afollestad.materialdialogs.MaterialDialog

class AdvancedDaysSelect(
        private val modifyPage: DayModifyAy,
        private val todayStr: String,
        private val item: DayDTO
) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, position: Int, text: CharSequence) {
        // The today label means 0, and any other label must parse as an integer; for example "3"
        // gives 3.
        var advancedDays = if (text == todayStr) {
            0
        } else {
            text.toString().toInt()
        }
        if (item.advanced_days == null
                || advancedDays != item.advanced_days
        ) {
            item.advanced_days = advancedDays
            modifyPage.refreshAdvancedDaysText(advancedDays)
        }
    }
}
