package kit.android.ext

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.bus.BusEvent
import app.bus.postEventToBus
import com.torvinor.metro.Metro

/**
 * Sends [action] to each widget provider of the app (the manifest's receivers of APPWIDGET_UPDATE):
 * by default UPDATE_ALL, which has every widget rebuild itself.
 */
fun Context.refreshWidgets(action: String = "com.torvinor.widget.UPDATE_ALL") {
    val providers = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(packageName)
    packageManager.queryBroadcastReceivers(providers, 0).forEach {
        sendBroadcast(Intent(action).setComponent(ComponentName(this, it.activityInfo.name)))
    }
}

/** Rebuilds the days shown in the notification bar (the /service/dayShow service). */
fun Context.refreshNotification() {
    Metro.with(this).path("/service/dayShow").serviceLauncher().go()
}

/** After days changed: the widgets, the notification bar and the home list show them anew. */
fun Context.notifyDayChanged() {
    refreshWidgets()
    refreshNotification()
    BusEvent<Any>(BusEvent.EventCode.FRESH_HOME_PAGE_WITHOUT_SYNC.code).postEventToBus()
}
