package app.ui.backups.local.action

import android.content.Intent
import android.os.Process
import com.torvinor.center.AppData

/**
 * Restarts the app after a backup was restored over the live database: the launcher screen opens
 * in a new task and this process ends, so the next one opens the restored store.
 */
object RestartRunnable : Runnable {
    override fun run() {
        val context = AppData.context
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(it)
        }
        Process.killProcess(Process.myPid())
    }
}
