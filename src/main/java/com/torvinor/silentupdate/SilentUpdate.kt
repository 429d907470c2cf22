package com.torvinor.silentupdate

import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import com.torvinor.silentupdate.core.DialogShowAction
import com.torvinor.silentupdate.core.UpdateInfo
import java.lang.ref.WeakReference

/**
 * Offers a new version: the app's update dialog on the page in front, and on its positive button
 * the apk's download is handed to the system's download manager, whose notification opens it.
 */
object SilentUpdate {

    private var dialogShowAction: DialogShowAction? = null
    private var page: WeakReference<Activity>? = null

    /**
     * Called once by the Application: the dialog to show, and the pages to show it on.
     */
    fun init(app: Application, dialog: DialogShowAction) {
        dialogShowAction = dialog
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                page = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                if (page?.get() === activity) page = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * After the app's own version check.
     */
    fun update(receive: UpdateInfo.() -> Unit) {
        activeUpdate(receive)
    }

    /**
     * When the user asks for the check.
     */
    fun activeUpdate(receive: UpdateInfo.() -> Unit) {
        val info = UpdateInfo().apply(receive)
        val activity = page?.get() ?: return
        dialogShowAction?.show(activity, info, { download(activity, info) }, {})
    }

    private fun download(context: Context, info: UpdateInfo) {
        val request = DownloadManager.Request(Uri.parse(info.apkUrl))
            .setTitle(info.title)
            .setDescription(info.latestVersion)
            .setMimeType("application/vnd.android.package-archive")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update_${info.latestVersion}.apk")
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
