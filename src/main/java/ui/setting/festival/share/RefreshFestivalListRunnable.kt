/*
 * Posts an event that reloads the festival list, then sends a day-changed notice, without touching
 * the cache.
 */
package ui.setting.festival.share

import app.bus.BusEvent
import org.greenrobot.eventbus.EventBus
import kit.android.ext.notifyDayChanged
import com.torvinor.center.AppData

object RefreshFestivalListRunnable : Runnable {
    override fun run() {
        // 发送事件刷新
        val event = BusEvent<Any>(BusEvent.EventCode.REFRESH_FESTIVAL_LIST.code)
        EventBus.getDefault().post(event)
        AppData.context.notifyDayChanged()
    }
}
