package app.common.ext

import android.content.Context
import com.torvinor.metro.Metro

/**
 * Starts NotificationDayService (/service/dayShow), which pins a notification for each day with
 * show_notification and removes the others.
 */
fun refreshNotification(context: Context) {
    Metro.with(context).path("/service/dayShow").serviceLauncher().goForeground()
}
