/*
 * Makes a plain tap on a list item open the delete dialog for that item and its position.
 */
package calendar.actmgr.handlers

import app.calendar.CalendarActDTO
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrAy

class ItemClickHandler(private val calendarActivity: CalendarActMgrAy) :
    (CalendarActDTO, Int) -> Unit {
    override fun invoke(item: CalendarActDTO, pos: Int) {
        calendarActivity.showDeleteDialog(item, pos)
    }
}
