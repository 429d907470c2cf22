package m.a.a

import android.app.Activity
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.util.AppUtils
import com.google.android.material.snackbar.Snackbar
import kit.android.ext.refreshWidgets
import lib.util.ext.showStyled
import java.util.Date

/**
 * The app's own helpers as its callers name them under this class: each member hands on to the
 * helper that does the work.
 */
object b {
    /** The modify-time stamp of [date]. */
    fun Q(date: Date): String = AppUtils.formatDate(date)

    /** Whether the network is up. */
    fun d2(vm: AndroidViewModel): Boolean = AppUtils.isNetworkAvailable(vm)

    /** Runs [block] with access to the device's storage, where backups are kept. */
    fun E2(activity: Activity, block: () -> Unit) = AppUtils.runWithPermission(activity, block)

    /** Runs [block] with access to the system calendar. */
    fun D2(activity: Activity, block: () -> Unit) = AppUtils.requestCalendarPermission(activity, block)

    /** Refreshes every home-screen widget. */
    fun O2(context: Context) = context.refreshWidgets()

    /** Shows [snackbar] in the app's style; [style] and [defaults] are the default-argument call's slots. */
    fun d3(snackbar: Snackbar, style: Int, defaults: Int) = snackbar.showStyled()
}
