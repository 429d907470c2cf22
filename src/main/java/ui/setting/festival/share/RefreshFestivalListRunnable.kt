package ui.setting.festival.share

import app.bus.BusEvent
import app.util.AppUtils
import org.greenrobot.eventbus.EventBus

/**
 * Posts the plain list refresh event without recomputing visible days first.
 */
object RefreshFestivalListRunnable : Runnable {
    override fun run() {
        // 发送事件刷新
        val event = BusEvent(BusEvent.EventCode.REFRESH_FESTIVAL_LIST.code)
        EventBus.getDefault().post(event)
        AppUtils.refreshData()
    }
}
