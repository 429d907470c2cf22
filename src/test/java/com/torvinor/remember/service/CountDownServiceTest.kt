/*
 * Runs the countdown service under Robolectric and checks what its ticks produce. The first test
 * waits until two things have appeared: a widget-update broadcast aimed at SingleDayWidget and a
 * COUNT_DOWN_SECOND event on the default EventBus. The second test stores a reminder that falls
 * due in the coming minute and waits for the service to post a notification. It then lets further
 * ticks pass and checks that the same single notification is still there. Ticks arrive in real
 * time, so both tests poll by idling the main looper and sleeping, and they destroy the service
 * before asserting so that it stops ticking.
 */
package com.torvinor.remember.service

import android.app.NotificationManager
import android.content.ComponentName
import android.os.Looper
import app.bus.BusEvent
import app.data.local.pointRepositoriesAtThisTestsStore
import app.main.UserSession
import app.repository.Repositories
import app.util.AppUtils
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.UserInfoDTO
import core.utils.ext.clearSeconds
import core.utils.ext.clearTime
import kotlinx.coroutines.runBlocking
import com.torvinor.remember.widgets.single.SingleDayWidget
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class CountDownServiceTest {

    /**
     * Counts only COUNT_DOWN_SECOND events from the default EventBus and ignores every other event
     * code; it must stay registered while the service ticks.
     */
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
        // Reads the full history of recorded broadcasts, so a repeated call still sees an earlier
        // match; it matches on both the countdown update action and the single-day widget
        // component.
        fun ticked() = shadowOf(context).broadcastIntents.any {
            it.action == "com.torvinor.widget.UPDATE_BY_COUNT_DOWN" && it.component == singleDay
        }
        // Allows up to 100 rounds of 20 ms sleeps, roughly two seconds, for both signs of a tick.
        // If neither appears, the loop just ends and the asserts below fail.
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

    @Test
    fun aDueReminderIsPostedOnceInItsMinuteByTheTicks() {
        // All of this setup (the store, the signed-in user with valid VIP, openAppReminder) is
        // done before the service is created below.
        pointRepositoriesAtThisTestsStore()
        UserSession.saveUser(UserInfoDTO(id = "u1", home_bg_url = "", vip = UserInfoDTO.VipDTO(valid = true)))
        Repositories.instance.getSettingsDao().editAppShare { openAppReminder = true }
        // The next minute that starts at least two seconds from now, so the first tick lists it before it is due.
        val due = Calendar.getInstance().apply { add(Calendar.SECOND, 62); clearSeconds() }
        // The date part of due becomes target_time, and reminder_time carries its hour and minute:
        // a due time of 14:37 gives "14:37".
        val day = (due.clone() as Calendar).apply { clearTime() }
        runBlocking {
            Repositories.instance.getDayDao().saveDay(DayDTO(id = UUID.randomUUID().toString(), title = "Piano exam",
                uid = "u1", target_time = AppUtils.formatDate(day.time), isremind = true,
                reminder_time = "%02d:%02d".format(due[Calendar.HOUR_OF_DAY], due[Calendar.MINUTE])))
        }
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val service = Robolectric.buildService(CountDownService::class.java).create()
        // Checks every 100 ms, up to 700 times (about 70 s), for the first non-empty notification
        // list. Running out throws NoSuchElementException, and single() fails if more than one
        // notification was posted at once.
        val posted = generateSequence { Thread.sleep(100); notifications.allNotifications }.take(700).first { it.isNotEmpty() }.single()
        // Gives the service about two more seconds of ticks, still inside the due minute, to see
        // whether it posts the reminder again.
        Thread.sleep(2500)
        val afterMoreTicks = notifications.allNotifications.single()
        service.destroy()
        // the session's store outlives the test
        UserSession.logout()

        assertEquals("Piano exam", posted.extras.getString("android.title"))
        // Dividing by 60000 drops the seconds, so the posted time only has to fall in the same
        // minute as due.
        assertEquals(due.timeInMillis / 60000, posted.`when` / 60000)
        // A repost would add a second notification and make single() above fail; assertSame
        // additionally requires the very same object.
        assertSame(posted, afterMoreTicks)
    }
}
