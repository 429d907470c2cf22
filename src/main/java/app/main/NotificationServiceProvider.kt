package app.main

import android.app.NotificationManager
import android.content.Context
import com.torvinor.center.AppData

/**
 * Looks up the system's NotificationManager through the app context on each call.
 */
val NotificationServiceProvider = { AppData.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
