package calendar.actmgr.handlers

import app.calendar.CalendarActDTO as CalendarAccount
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrAy

class ItemLongClickHandler(private val calendarActivity: CalendarActMgrAy) :
    (CalendarAccount, Int) -> Unit {
    /**
     * A long press opens the same delete dialog as a tap.
     */
    override fun invoke(item: CalendarAccount, pos: Int) {
        calendarActivity.showDeleteDialog(item, pos)
    }
}
