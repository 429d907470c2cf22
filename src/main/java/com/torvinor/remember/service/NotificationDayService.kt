/*
 * Posts a persistent notification for each day record marked for display, and removes the
 * notifications of records that are not marked, all within one IntentService request.
 * onHandleIntent first promotes the service to the foreground. It then blocks on a coroutine that
 * loads the current user's days from DayDao, splits them on show_notification, and wraps the shown
 * ones as DayVO after resolveData. createNotification keys each notification by the day id's
 * hashCode, which is the same key the cancel calls use for hidden days. On Android O and above, a
 * group summary with id 1818 is posted when any day is shown and cancelled otherwise.
 */
package com.torvinor.remember.service

import android.app.IntentService
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.calendar.events.resolveData
import app.main.UserSession
import app.repository.Repositories
import app.repository.dao.DayDao
import app.repository.dao.SettingsDao
import app.ui.effect.JsonUtils
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.runBlocking
import java.util.UUID
import common.util.ext.logD
import app.calendar.events.formatLeftDaysV2

@Station(path = "/service/dayShow")
class NotificationDayService : IntentService("NotificationDayService") {
    private val dataSource: SettingsDao by lazy { Repositories.instance.getSettingsDao() }
    private val api: DayDao by lazy { Repositories.instance.getDayDao() }

    /**
     * Lazy, so getSystemService is not called until the service context is attached.
     */
    private val systemNotificationManager by lazy { getSystemService(NOTIFICATION_SERVICE) as NotificationManager }

    override fun onHandleIntent(intent: Intent?) {
        val builder = NotificationCompat.Builder(this, "Notification_Channel_service")
        builder.setChannelId("Notification_Channel_service")

        // startForeground gets a minimal notification with a new random id on each request.
        startForeground(UUID.randomUUID().hashCode(), builder.build())

        // onHandleIntent runs on the IntentService worker thread, so blocking here lets the
        // suspend DAO call finish before the request ends.
        runBlocking {

            val userId = UserSession.currentUserId()
            // A null result counts as an empty list, which cancels the summary on O and above.
            val result = api.getDaysByDate(userId).result ?: arrayListOf<DayDTO>()
            val showDayList = result
                .filter {
                    it.show_notification
                }
                .map {
                    DayVO(it).also {
                        it.resolveData()
                    }
                }
            val unShowDayList = result.filter { !it.show_notification }

            this.logD("""
                showDayList size = ${showDayList.size}
                unShowDayList size = ${unShowDayList.size}
            """.trimIndent(), "Notification_Day")

            //发送通知
            showDayList.forEach {
                createNotification(it)
            }

            unShowDayList.forEach {
                // Same id.hashCode() key as createNotification, so a day switched off loses its
                // earlier notification.
                getNotificationManager().cancel(it.id.hashCode())
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (showDayList.isNotEmpty()) {
                    val summaryNotification = NotificationCompat.Builder(
                        this@NotificationDayService, "Notification_Channel_ID_DAY_SHOW"
                    )
                        .setSmallIcon(R.drawable.ic_today_grey_24)
                        .setStyle(NotificationCompat.BigTextStyle())
                        .setChannelId("Notification_Channel_ID_DAY_SHOW")
                        .setGroup("Notification_GROUP_KEY_DAY_SHOW")
                        .setGroupSummary(true)
                        .build().apply {
                            flags = flags or Notification.FLAG_NO_CLEAR
                        }
                    getNotificationManager().notify(
                        1818,
                        summaryNotification
                    )
                } else {
                    // With no shown day, for example three days all hidden, the group summary is
                    // removed.
                    getNotificationManager().cancel(1818)
                }
            }
        }
    }

    private fun createNotification(entity: DayVO) {
        val (title, content) = Pair(entity.entity.title, formatLeftDaysV2(entity))

        val mainIntent = Intent(this, MainAy::class.java)
        val previewIntent = Intent(this, DayPreviewAy::class.java)
        previewIntent.putExtra("entity", JsonUtils.toJson(entity))
        // A random request code gives each day its own PendingIntent, so FLAG_UPDATE_CURRENT does
        // not overwrite another day's "entity" extra.
        val pendingIntent = PendingIntent.getActivities(
            this,
            UUID.randomUUID().hashCode(),
            arrayOf(mainIntent, previewIntent),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(this, "Notification_Channel_ID_DAY_SHOW")
        builder.setSmallIcon(R.drawable.ic_today_grey_24)
        builder.setLargeIcon(null)
        builder.setTicker(title)
        builder.setWhen(System.currentTimeMillis())
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setContentIntent(pendingIntent)
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("Notification_Channel_ID_DAY_SHOW")
        }
        // Shares the group key with the 1818 summary, so the system bundles these under it.
        builder.setGroup("Notification_GROUP_KEY_DAY_SHOW")
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        // Keying by id hash makes a repost of the same day replace its notification instead of
        // adding another.
        getNotificationManager().notify(entity.entity.id.hashCode(), notification)
    }

    fun getNotificationManager(): NotificationManager {
        return systemNotificationManager
    }

    companion object {
        const val defaultFlags = 0
    }
}
