/*
 * On a click, shows a special-reminder list dialog preloaded with the current selection. On
 * confirm, the chosen value is stored on the day and passed to a RemindSpecialValueUpdater. The
 * shown flag then ignores further clicks for 600 ms.
 */
package app.day.modify.listener

import android.view.View
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.remember.views.SpecialReminderListDialog
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SpecialReminderClickListener(
        val view: View,
        var shown: Boolean,
        id: Long,
        val specialText: String,
        val onSpecialSelected: RemindSpecialValueUpdater,
        val modifyPage: DayModifyAy,
        val day: DayDTO

) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            if (shown) return@launch

            val dialog = SpecialReminderListDialog()
            dialog.selectedReminders = specialText
            dialog.showInActivity(modifyPage)
            // The confirmed value is written into the day first, and the updater then gets the
            // same value.
            dialog.onConfirmCallback = {
                day.reminder_special = it
                onSpecialSelected(it)
            }

            // ignore further clicks for a short while
            shown = true
            delay(600L)
            shown = false
        }
    }
}
