/*
 * Startup runs in a fixed order: the context holder, then the object store and its five entity
 * boxes, then theme, routing and listeners, and last the widget service, which is launched only
 * after its notification channels exist.
 */
package app.ui

import app.login.interceptor.LoginInterceptor
import app.util.AppUtils
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.calendar.ScreenMonitor
import app.main.ActivityTracker
import app.main.AppStateListener
import app.main.NoRetryHandler
import app.network.DataBoxes
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.torvinor.metro.Metro
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.DeleteTaskDTO
import com.torvinor.repository.entity.dto.MyObjectBox
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import com.torvinor.repository.entity.dto.TagDTO
import app.main.UpdateDialogPresenter
import com.torvinor.silentupdate.SilentUpdate
import lib.core.app.data.OriginAppData

/**
 * The app's Application (named in the manifest): sets the context holders, opens the store,
 * loads the routes, registers the activity tracker, the screen receiver and the log adapter,
 * creates the notification channels that the services post to and starts the countdown service.
 */
class App : BaseApp() {

    override fun onCreate() {
        super.onCreate()
        OriginAppData.context = this
        // The store is built once per process; every box below comes from it, so this line must
        // run before them.
        DataBoxes.boxStore = MyObjectBox.builder().androidContext(this).build()
        DataBoxes.daybox = DataBoxes.boxStore.boxFor(DayDTO::class.java)
        DataBoxes.tagbox = DataBoxes.boxStore.boxFor(TagDTO::class.java)
        DataBoxes.relationDayTagBox = DataBoxes.boxStore.boxFor(RelationDayTagDTO::class.java)
        DataBoxes.relationDayWidgetBox = DataBoxes.boxStore.boxFor(RelationDayWidgetDTO::class.java)
        DataBoxes.deleteTaskBox = DataBoxes.boxStore.boxFor(DeleteTaskDTO::class.java)
        // The widgets and services draw with the theme's colours from this context.
        setTheme(AppUtils.getThemeResId(this))
        // Metro must be initialised before the login interceptor is added and before the service
        // is launched through it at the end.
        Metro.init(this)
        Metro.transfers.add(LoginInterceptor())
        registerActivityLifecycleCallbacks(ActivityTracker())
        ScreenMonitor.listener = AppStateListener()
        // Screen on and screen off broadcasts reach only receivers registered at runtime, so this
        // registration cannot move to the manifest.
        registerReceiver(ScreenMonitor.receiver, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        })
        val format = PrettyFormatStrategy.newBuilder().build()
        Logger.addLogAdapter(NoRetryHandler(format, format))
        // NotificationChannel exists only from Android 8.0; older versions post without channels,
        // and creating a channel that already exists keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannels(listOf(
                NotificationChannel("Notification_Channel_service", "Services", NotificationManager.IMPORTANCE_LOW),
                NotificationChannel("Notification_Channel_Reminder", "Reminders", NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel("Notification_Channel_ID_DAY_SHOW", "Days in the notification bar", NotificationManager.IMPORTANCE_LOW)
            ))
        }
        // Launches the widget service by its route; it comes after the channels so its
        // notifications have a channel to post to.
        Metro.with(this).path("/service/widget").serviceLauncher().go()
        SilentUpdate.init(this, UpdateDialogPresenter())
    }
}
