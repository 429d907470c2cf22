/*
 * Makes a long press on a list item open the same delete dialog as a tap, with the item and
 * position.
 */
package calendar.actmgr.handlers

import app.calendar.CalendarActDTO
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrAy

class ItemLongClickHandler(private val calendarActivity: CalendarActMgrAy) :
    (CalendarActDTO, Int) -> Unit {
    override fun invoke(item: CalendarActDTO, pos: Int) {
        calendarActivity.showDeleteDialog(item, pos)
    }
}
