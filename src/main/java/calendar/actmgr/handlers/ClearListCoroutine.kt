/*
 * Posts null to listLiveData whatever the error holds, since the error argument is never read.
 */
package calendar.actmgr.handlers

import app.error.ErrorResponse
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrVM

class ClearListCoroutine(private val vm: CalendarActMgrVM) {
    suspend operator fun invoke(e: ErrorResponse) {
        vm.listLiveData.postValue(null)
    }
}
