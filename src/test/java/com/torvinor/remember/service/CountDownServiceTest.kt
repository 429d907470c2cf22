package com.torvinor.remember.service

import android.content.ComponentName
import android.os.Looper
import app.bus.BusEvent
import com.torvinor.remember.widgets.single.SingleDayWidget
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountDownServiceTest {

    class SecondListener {
        var seconds = 0
        @Subscribe
        fun onEvent(event: BusEvent<Any>) {
            if (event.code == BusEvent.EventCode.COUNT_DOWN_SECOND.code) seconds++
        }
    }

    @Test
    fun eachTickSendsTheWidgetsTheCountdownUpdateAndPostsASecond() {
        val context = RuntimeEnvironment.getApplication()
        val listener = SecondListener().also { EventBus.getDefault().register(it) }
        val service = Robolectric.buildService(CountDownService::class.java).create()
        val singleDay = ComponentName(context, SingleDayWidget::class.java)
        fun ticked() = shadowOf(context).broadcastIntents.any {
            it.action == "com.torvinor.widget.UPDATE_BY_COUNT_DOWN" && it.component == singleDay
        }
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ticked() && listener.seconds > 0) break
            Thread.sleep(20)
        }
        service.destroy()
        EventBus.getDefault().unregister(listener)

        assertTrue(ticked())
        assertTrue(listener.seconds > 0)
    }
}
