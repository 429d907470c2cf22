/*
 * Lists the device's calendar accounts through CalendarHelper, sorts them by account type, then
 * account name, then owner, and posts the result to listLiveData.
 */
package calendar.actmgr.handlers

import android.app.Application
import app.calendar.CalendarHelper
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrVM

class GetListCoroutine(private val vm: CalendarActMgrVM) {
    suspend operator fun invoke() {
        val list = CalendarHelper.listCalendars(vm.getApplication<Application>())
        // compareBy puts null keys first, so two accounts of one type named b and a come out as a,
        // b.
        val list1 = list.sortedWith(compareBy(
            { it.accountType },
            { it.accountName },
            { it.ownerAccount }
        ))
        vm.listLiveData.postValue(list1)
    }
}
