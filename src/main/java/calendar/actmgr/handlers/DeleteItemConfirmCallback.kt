package calendar.actmgr.handlers

import app.calendar.CalendarAccount
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrAy
import d.a.a.d_2

class DeleteItemConfirmCallback(
    private val calendarActivity: CalendarActMgrAy,
    private val item: CalendarAccount,
    private val position: Int,
) : (d_2) -> Unit {
    /**
     * Runs on confirmation; deletes the captured item and reports its list position on success.
     */
    override fun invoke(it: d_2) {
        val vm = calendarActivity.viewModel
        vm.launchSafely { DeleteOneCoroutine(vm, item, position)() }
    }
}
