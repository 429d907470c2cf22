package calendar.actmgr.handlers

import android.app.Application
import app.calendar.CalendarHelper
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrVM

class AddOneCoroutine(private val vm: CalendarActMgrVM, private val title: String) {
    suspend operator fun invoke() {
        val application = vm.getApplication<Application>()
        // the title serves as both names of the new calendar account
        if (CalendarHelper.insertCalendar(application, title, title) > 0L) {
            // Posts only when the add returns a positive result; otherwise nothing is posted.
            vm.operationResultLiveData.postValue(true)
        }
    }
}
