/*
 * Runs a short-lived foreground service that rebuilds calendar events. On creation it reads the
 * settings and stops itself at once unless calendar reminders are on. Otherwise it posts a
 * foreground notification, deletes the calendar through CalendarHelper and launches the rebuild
 * coroutine on the main scope. The job is kept so that onDestroy can cancel a rebuild that is
 * still in progress.
 */
package com.torvinor.remember.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.calendar.CalendarHelper
import app.repository.Repositories
import d.n.service.CalendarInitCoroutine
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * 日历初始化服务，只在设置中打开 Reminder 才产生初始化过程
 *
 */
@Station(path = "/service/calendarInit")
class CalendarInitService : Service() {

    private val settingsLazy = lazy { Repositories.instance.getSettingsDao() }
    val reminderRepositoryLazy = lazy { Repositories.instance.getDayDao() }
    /**
     * The random id is chosen once per service instance, so repeated calls to
     * showForegroundNotification replace the same notification.
     */
    private val notificationIdLazy by lazy { UUID.randomUUID().hashCode() }
    private var job: Job? = null

    /**
     * 以前台服务的方式显示到通知栏
     */
    fun showForegroundNotification(msg: String) {
        val tick = getString(R.string.module_service_calendar_init_title)

        val icon = R.drawable.ic_refresh_grey_24dp
        val channelId = "Notification_Channel_service"

        val builder = NotificationCompat.Builder(this, channelId).apply {
            setSmallIcon(icon)
            setLargeIcon(null)
            setTicker(tick)
            setWhen(System.currentTimeMillis())
            setContentTitle(tick)
            setContentText(msg)
            setDefaults(Notification.DEFAULT_ALL)
            setChannelId(channelId)
            setVisibility(Notification.VISIBILITY_PUBLIC)
        }

        val notification = builder.build()
        startForeground(notificationIdLazy, notification)
    }

    override fun onCreate() {
        super.onCreate()

        val settings = settingsLazy.value.loadAppShare()
        // Null counts as disabled, so only an explicit true continues. The return keeps the rest
        // of onCreate from running after stopSelf.
        if (settings.openCalendarReminder != true) {
            stopSelf()
            return
        }
        val initNotifyMsg = getString(R.string.module_service_calendar_init_msg)
        showForegroundNotification(initNotifyMsg)

        // The delete runs synchronously before the coroutine is launched, so the rebuild starts
        // only after the delete call has returned.
        CalendarHelper.deleteCalendar(this)
        job = MainScope().launch {
            with(CalendarInitCoroutine(this@CalendarInitService)) { initAllCalendarEvent() }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }

    companion object {
        const val initialFlag = 0
    }
}
