package app.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.torvinor.metro.Metro
import lib.core.app.data.OriginAppData

/**
 * The app's Application (named in the manifest): sets the context holders and creates the
 * notification channels that the services post to.
 */
class App : BaseApp() {

    override fun onCreate() {
        super.onCreate()
        OriginAppData.context = this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannels(listOf(
                NotificationChannel("Notification_Channel_service", "Services", NotificationManager.IMPORTANCE_LOW),
                NotificationChannel("Notification_Channel_Reminder", "Reminders", NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel("Notification_Channel_ID_DAY_SHOW", "Days in the notification bar", NotificationManager.IMPORTANCE_LOW)
            ))
        }
        // the router's stations, from the classes in com.torvinor.metro.route
        Metro.init(this)
    }
}
