package calendar.actmgr.handlers

import app.calendar.CalendarActDTO as CalendarAccount
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrAy

class ItemClickHandler(private val calendarActivity: CalendarActMgrAy) :
    (CalendarAccount, Int) -> Unit {
    /**
     * A tap on a calendar account opens its delete dialog.
     */
    override fun invoke(item: CalendarAccount, pos: Int) {
        calendarActivity.showDeleteDialog(item, pos)
    }
}
