/*
 * Runs getVisibleDays(false), then posts an event that refreshes the festival list from cache. It
 * then sends a day-changed notice and rebuilds the reminders, in that order.
 */
package ui.setting.festival.share

import app.bus.BusEvent
import app.festival.AppReminderHelper
import app.festival.FestivalDays
import org.greenrobot.eventbus.EventBus
import kit.android.ext.notifyDayChanged
import com.torvinor.center.AppData

object RefreshFestivalCacheRunnable : Runnable {
    override fun run() {
        FestivalDays.getVisibleDays(false)
        // 发送事件
        val event = BusEvent<Any>(BusEvent.EventCode.REFRESH_FESTIVAL_LIST_USE_CACHE.code)
        EventBus.getDefault().post(event)
        // 刷新事件
        AppData.context.notifyDayChanged()
        // 刷新提醒
        AppReminderHelper.refreshReminders()
    }
}
