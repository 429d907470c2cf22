/*
 * Stores the chosen reminder display mode on the day and refreshes its label.
 */
package app.day.modify.listener

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO

/**
 * 通知显示方式选择回调
 */
class ReminderModeCallback(
    val activity: DayModifyAy,
    val item: DayDTO
) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, t: CharSequence) {
        // The dialog index is stored as the mode, so the list order must match the mode values.
        item.reminder_mode = index
        activity.refreshRemindModeText(item.reminder_mode)
    }
}
