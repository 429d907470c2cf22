/*
 * Checks that refreshing the pinned-day notifications shows a day whose show_notification is true
 * and leaves the others out. It also checks that the day's notification goes away once its flag is
 * cleared and the day is saved again. Each refresh calls refreshNotification on the context,
 * builds NotificationDayService from the intent that call started, runs one start command, and
 * idles the main looper until the expected state appears. A day's notification is looked up by the
 * hash code of its id.
 */
package com.torvinor.remember.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.main.UserSession
import app.repository.Repositories
import com.torvinor.metro.MetroMap
import com.torvinor.repository.entity.dto.DayDTO
import kit.android.ext.refreshNotification
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class NotificationDayServiceTest {

    @Test
    fun refreshNotificationPinsTheDaysThatAskToBeShownAndTakesOffTheOthers() {
        val context = RuntimeEnvironment.getApplication()
        // Registers NotificationDayService under "/service/dayShow" in MetroMap before any refresh
        // runs.
        MetroMap.addStation("/service/dayShow", NotificationDayService::class.java)
        fun day(title: String, shown: Boolean) = DayDTO(id = UUID.randomUUID().toString(), title = title,
            uid = UserSession.currentUserId(), target_time = "2030-01-01T00:00:00.000Z", show_notification = shown)
        val exam = day("Exam", true)
        val trip = day("Trip", false)
        runBlocking { listOf(exam, trip).forEach { Repositories.instance.getDayDao().saveDay(it) } }

        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        fun refresh(until: () -> Boolean) {
            context.refreshNotification()
            // nextStartedService hands over the intent that refreshNotification started.
            // Robolectric does not run a started service on its own, so the test creates it and
            // delivers one start command itself.
            Robolectric.buildService(NotificationDayService::class.java, shadowOf(context).nextStartedService).create().startCommand(0, 1)
            // Allows up to 100 rounds of 20 ms sleeps; if until never becomes true, the asserts
            // that follow fail.
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (until()) break
                Thread.sleep(20)
            }
        }

        refresh { notifications.getNotification(exam.id.hashCode()) != null }
        val shown = notifications.getNotification(exam.id.hashCode())
        assertEquals("Exam", shown.extras.getString(Notification.EXTRA_TITLE))
        // Masks out FLAG_NO_CLEAR, so other flags on the notification do not affect the
        // comparison.
        assertEquals(Notification.FLAG_NO_CLEAR, shown.flags and Notification.FLAG_NO_CLEAR)
        assertNull(notifications.getNotification(trip.id.hashCode()))

        // The same id is saved again with the flag off, so the second refresh must cancel the
        // notification that the first one posted.
        exam.show_notification = false
        runBlocking { Repositories.instance.getDayDao().saveDay(exam) }
        refresh { notifications.getNotification(exam.id.hashCode()) == null }
        assertNull(notifications.getNotification(exam.id.hashCode()))
    }
}
