/*
 * Keeps a once-per-second timer running while the sticky service lives. Each tick drives widget
 * refreshes, a per-second bus event, minute-level reminder notifications and launcher badge
 * updates. onCreate clears AppReminderHelper.freshDate and schedules TickTask with no delay, and
 * onDestroy cancels both the task and the timer. Each tick launches four independent coroutines.
 * The widget, bus and badge work is skipped while ScreenMonitor reports the screen off, and
 * reminder state lives in AppReminderHelper's shared fields, which every tick reads and rewrites.
 */
package com.torvinor.remember.service

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.bus.BusEvent
import app.calendar.ScreenMonitor
import app.festival.AppReminderHelper
import app.repository.Repositories
import app.core.remind.helper.SortCustomTipHelper
import app.ui.effect.JsonUtils
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.vo.AppReminderVO
import core.utils.ext.clearSeconds
import core.utils.ext.clearTime
import common.util.ext.logD
import kit.android.ext.refreshWidgets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import app.util.AppUtils
import app.bus.postEventToBus

@Station(path = "/service/widget")
class CountDownService : Service() {

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    override fun onCreate() {
        super.onCreate()

        // 当服务第一次启动时：重置当前时间，刷新数据。
        AppReminderHelper.freshDate = null

        timer = Timer()
        val task = TickTask(this)
        timerTask = task
        // With a delay of 0 and a period of 1000 ms, the first tick runs immediately and later
        // ones about every second on the Timer's own thread.
        timer?.schedule(task, 0, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        timerTask?.cancel()
        timer?.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and with it clears freshDate and restarts the timer.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Keeps the service only to send widget refresh broadcasts. run is called on the Timer thread
     * and hands every piece of work to a new coroutine, so run itself does none of the work.
     */
    class TickTask(private val service: CountDownService) : TimerTask() {
        override fun run() {
            // 增加widget秒
            MainScope().launch {
                if (ScreenMonitor.screenOn) {
                    // With the screen off this is skipped entirely, so widgets get per-second
                    // refresh broadcasts only while the screen is on.
                    service.refreshWidgets("com.torvinor.widget.UPDATE_BY_COUNT_DOWN")
                }
            }
            // 增加一天秒
            MainScope().launch(Dispatchers.Default) {
                if (ScreenMonitor.screenOn) {
                    // Posted on the Default dispatcher each second with no payload, so subscribers
                    // react to the COUNT_DOWN_SECOND code alone.
                    val event = BusEvent<Any>(BusEvent.EventCode.COUNT_DOWN_SECOND.code)
                    event.postEventToBus()
                }
            }
            // 提醒推送的消息
            MainScope().launch(Dispatchers.Default) {
                // Unlike the other three coroutines, reminder dispatch does not check the screen
                // state.
                if (AppReminderHelper.isReminderEnabled()) {
                    // 先清除当前时间的秒，刷新最后的数据
                    val curDate = Calendar.getInstance()
                    curDate.clearTime()
                    // Reminders reload whenever freshDate is null or differs from the current
                    // day. onCreate clears freshDate to force a reload.
                    if (AppReminderHelper.freshDate == null || curDate.time != AppReminderHelper.freshDate?.time) {
                        AppReminderHelper.refreshReminders()
                    }
                    // Dispatch happens once when the truncated minute differs from todayCalendar,
                    // which is then overwritten, so the remaining ticks within that minute do
                    // nothing.
                    val curMin = Calendar.getInstance()
                    curMin.clearSeconds()
                    // 当前时间是新的时间
                    if (curMin.time != AppReminderHelper.todayCalendar.time) {
                        AppReminderHelper.logD(
                            ">>> curMin = ${AppUtils.formatDate(curMin.time.time)} ",
                            "AppReminderHelper"
                        )
                        // 更新时间
                        AppReminderHelper.todayCalendar = curMin
                        // 总推送列表
                        val totalList = AppReminderHelper.reminderList
                        AppReminderHelper.logD("总推送的列表 Size = ${totalList.size}", "AppReminderHelper")
                        // Matches are collected first and removed after the loop, because
                        // totalList is the same list object as reminderList and removing from it
                        // while iterating would break the loop.
                        val curBatchList = ArrayList<AppReminderVO>()
                        for (reminder in totalList) {
                            AppReminderHelper.logD(
                                "reminderDate = ${AppUtils.formatDate(reminder.reminderDate.time.time)}",
                                "AppReminderHelper"
                            )
                            // This uses exact Date equality. A reminder at 08:30 matches only on
                            // the tick where curMin first becomes 08:30, and a reminder whose
                            // minute passed without a tick is not matched by any later minute.
                            if (reminder.reminderDate.time == curMin.time) {
                                curBatchList.add(reminder)
                            }
                        }
                        // 从总列表中移除推送列表
                        curBatchList.forEach(AppReminderHelper.reminderList::remove)
                        // 开始推送，弹出通知框
                        AppReminderHelper.logD("推送列表 Size = ${curBatchList.size}", "AppReminderHelper")
                        curBatchList.forEach { reminder ->
                            AppReminderHelper.logD("showNotification", "AppReminderHelper")
                            val context = AppData.context
                            val notificationManager by lazy {
                                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            }
                            val title = reminder.title
                            val msg = reminder.msg
                            val dayVO = reminder.dayVO
                            // 点击后先打开主页，再打开详情页
                            val mainIntent = Intent(context, MainAy::class.java)
                            // It is launched together with mainIntent through getActivities, so
                            // the preview opens on top of the main screen and going back returns
                            // there. The day travels as JSON under the entity key.
                            val previewIntent = Intent(context, DayPreviewAy::class.java)
                            previewIntent.putExtra("entity", JsonUtils.toJson(dayVO))
                            previewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // A random request code keeps each reminder's PendingIntent distinct,
                            // so FLAG_UPDATE_CURRENT does not overwrite the extras of another
                            // pending reminder.
                            val pendingIntent = PendingIntent.getActivities(
                                context,
                                UUID.randomUUID().hashCode(),
                                arrayOf(mainIntent, previewIntent),
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                            val builder = NotificationCompat.Builder(context, "Notification_Channel_Reminder").apply {
                                setSmallIcon(R.drawable.ic_reminder_grey_24)
                                setLargeIcon(null)
                                setTicker(title)
                                setWhen(System.currentTimeMillis())
                                setContentTitle(title)
                                setContentText(msg)
                                // The full-screen intent together with the high priority set below
                                // lets the reminder surface as a full-screen or heads-up alert
                                // where the system permits.
                                setFullScreenIntent(pendingIntent, true)
                                setDefaults(Notification.DEFAULT_ALL)
                                setVisibility(Notification.VISIBILITY_PUBLIC)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    setPriority(NotificationCompat.PRIORITY_HIGH)
                                }
                                setGroup("Notification_Group_Key_Reminder")
                            }
                            val notification = builder.build()
                            // 提醒方式为 0 时只提醒一次，否则持续提醒
                            val appRemindWay = Repositories.instance.getSettingsDao().loadAppShare().appRemindWay
                            // Null is treated like any nonzero value. FLAG_INSISTENT repeats the
                            // sound until the notification is cancelled or the shade is opened,
                            // while 0 alerts only once.
                            if (appRemindWay == null || appRemindWay != 0) {
                                notification.flags = notification.flags or Notification.FLAG_INSISTENT
                            } else {
                                notification.flags = notification.flags or Notification.FLAG_ONLY_ALERT_ONCE
                            }
                            // The id comes from the day's oid, so a later reminder for the same
                            // day replaces this notification instead of stacking. An oid beyond
                            // Int range is truncated by toInt.
                            notificationManager.notify(dayVO.entity.oid.toInt(), notification)
                        }
                        AppReminderHelper.logD(
                            "<<< curMin = ${AppUtils.formatDate(curMin.time.time)} ",
                            "AppReminderHelper"
                        )
                    }
                }
            }
            // 角标更新
            MainScope().launch(Dispatchers.Default) {
                if (ScreenMonitor.screenOn) {
                    SortCustomTipHelper.prepareBadge()
                    // activeNotifications needs API 23, hence the M check. The badge shows how
                    // many of this app's notifications are currently posted, so 3 active reminders
                    // give a badgenumber of 3.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (SortCustomTipHelper.badgeEnabled) {
                            SortCustomTipHelper.badgeCount =
                                SortCustomTipHelper.notificationManager.activeNotifications.size
                            try {
                                val application: Application = AppData.context
                                val bundle = Bundle()
                                bundle.putString("package", "com.torvinor.remember")
                                bundle.putString("class", "com.torvinor.remember.ui.splash.SplashAy")
                                bundle.putInt("badgenumber", SortCustomTipHelper.badgeCount)
                                // Calls a launcher badge content provider with the package and
                                // launch activity names. On devices without that provider the call
                                // throws and lands in the catch below.
                                application.contentResolver.call(
                                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                                    "change_badge", null, bundle
                                )
                            } catch (e: Exception) {
                                // Any failure switches badges off in the shared helper, so later
                                // ticks skip the provider call instead of failing every second.
                                SortCustomTipHelper.badgeEnabled = false
                            }
                        }
                    }
                }
            }
        }
    }
}
