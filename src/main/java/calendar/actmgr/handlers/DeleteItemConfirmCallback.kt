/*
 * Runs when the delete dialog is confirmed. It ignores the dialog and launches DeleteOneCoroutine
 * with the item and its list position through the view model's launchTask.
 */
package calendar.actmgr.handlers

import app.calendar.CalendarActDTO
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrAy

class DeleteItemConfirmCallback(
    private val calendarActivity: CalendarActMgrAy,
    private val item: CalendarActDTO,
    private val position: Int,
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        val vm = calendarActivity.viewModel
        vm.launchTask { DeleteOneCoroutine(vm, item, position)() }
    }
}
