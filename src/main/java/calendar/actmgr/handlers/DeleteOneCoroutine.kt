/*
 * Deletes one calendar account row through the calendar content provider and reports on
 * deletedIdLiveData. It posts the item's list position when at least one row was removed, and null
 * otherwise.
 */
package calendar.actmgr.handlers

import android.app.Application
import android.content.Context
import android.net.Uri
import app.calendar.CalendarActDTO
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrVM

class DeleteOneCoroutine(
    private val vm: CalendarActMgrVM,
    private val item: CalendarActDTO,
    private val position: Int,
) {
    suspend operator fun invoke() {
        val context: Context = vm.getApplication<Application>()
        val id = item.id
        // removes the calendar account with this id unless it is already marked deleted
        val delete = try {
            // The selection matches the item's id only on rows whose deleted column is not 1, so
            // an already deleted row counts as zero rows.
            context.contentResolver.delete(
                Uri.parse("content://com.android.calendar/calendars"),
                "(deleted!=1) and _id = ?",
                arrayOf(id)
            )
        } catch (e: Exception) {
            """deleteCalendarUser by id
                |e= $e
            """.trimMargin()
            -1
        }
        if (delete > 0) {
            vm.deletedIdLiveData.postValue(position)
        } else {
            vm.deletedIdLiveData.postValue(null)
        }
    }
}
