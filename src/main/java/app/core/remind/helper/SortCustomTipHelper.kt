package app.core.remind.helper

import android.app.NotificationManager
import android.content.Context
import com.torvinor.center.AppData

/**
 * The launcher badge that CountDownService keeps at the number of the app's notifications.
 */
object SortCustomTipHelper {

    private var prepared = false

    var badgeEnabled = false

    var badgeCount = 0

    val notificationManager by lazy {
        AppData.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Looks once for the launcher's badge provider; without one the badge stays off.
     */
    fun prepareBadge() {
        if (prepared) return
        prepared = true
        badgeEnabled = AppData.context.packageManager
            .resolveContentProvider("com.huawei.android.launcher.settings", 0) != null
    }
}
