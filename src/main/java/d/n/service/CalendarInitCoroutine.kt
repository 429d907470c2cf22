/*
 * Copies every tagged day of the current user into the system calendar from inside the service,
 * showing progress in the foreground notification, then posts snackbar events and stops the
 * service.
 */
package d.n.service

import app.main.UserSession
import app.bus.BusEvent
import com.torvinor.countdownday.R
import com.torvinor.remember.service.CalendarInitService
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import common.util.ext.logD

class CalendarInitCoroutine(val service: CalendarInitService) {

    /**
     * 将数据库的文件直接导入到系统日历中
     */
    suspend fun CoroutineScope.initAllCalendarEvent() {
        val userId = UserSession.currentUserId();
        var listRemind =service.reminderRepositoryLazy.value.getDaysByTag(userId)
        var index = 1
        for (item in listRemind) {
            try {
                // Cancellation is checked before each item; returning here skips the remaining
                // items, both bus events and stopSelf.
                if (coroutineContext[Job]?.isActive == false) {
                    this.logD("${item.title} 退出协程", "CalendarInitService")
                    return
                }
                service.showForegroundNotification("${item.title}(${index}/${listRemind.size})")
                this.logD("${item.title} 创建日历事件中", "CalendarInitService")
                AppUtils.addCalendarEvent(item, true)
            } catch (e: Exception) {
                this.logD("error:${item.title} $e", "CalendarInitService")
            }
            index++
        }
        // The home snackbar is posted only when there was at least one item, while the settings
        // one is posted either way.
        if (listRemind.isNotEmpty()) {
            val homeEvent = BusEvent<Any>()
            homeEvent.code = BusEvent.EventCode.SNACK_HOME.code
            homeEvent.message = service.getString(R.string.module_main_requet_calendar_permission_success)
            EventBus.getDefault().post(homeEvent)
        }
        val settingEvent = BusEvent<Any>()
        settingEvent.code = BusEvent.EventCode.SNACK_NOTIFICATION_SETTING.code
        settingEvent.message = service.getString(R.string.module_main_requet_calendar_permission_success)
        EventBus.getDefault().post(settingEvent)

        service.stopSelf()
    }
}
