package kit.android.ext

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.torvinor.metro.Metro

/** Has every home-screen widget of the app rebuild itself (the widgets' UPDATE_ALL broadcast). */
fun Context.refreshWidgets() {
    AppWidgetManager.getInstance(this).getInstalledProvidersForPackage(packageName, null).forEach {
        sendBroadcast(Intent("com.torvinor.widget.UPDATE_ALL").setComponent(it.provider))
    }
}

/** Rebuilds the days shown in the notification bar (the /service/dayShow service). */
fun Context.refreshNotification() {
    Metro.with(this).path("/service/dayShow").serviceLauncher().go()
}

/** After days changed: the widgets and the notification bar show them anew. */
fun Context.notifyDayChanged() {
    refreshWidgets()
    refreshNotification()
}
