package kit.android.ext

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Sends [action] to each of the app's widget providers (the manifest's receivers of
 * APPWIDGET_UPDATE) by component: by default the one-second countdown update.
 */
fun Context.refreshWidgets(action: String = "com.torvinor.widget.UPDATE_BY_COUNT_DOWN") {
    val providers = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(packageName)
    packageManager.queryBroadcastReceivers(providers, 0).forEach {
        sendBroadcast(Intent(action).setComponent(ComponentName(this, it.activityInfo.name)))
    }
}
