package app.ui.effect

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object AppLauncher {

    private fun start(context: Context, intent: Intent): Boolean = try {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /** Opens the store page of [packageName] (this app by default): a market app, else the web page. */
    fun launch(context: Context, packageName: String = context.packageName) {
        if (!start(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))) {
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /** Starts the installed app [packageName], or opens its store page. */
    fun openApp(context: Context, packageName: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent == null || !start(context, intent)) launch(context, packageName)
    }

    fun openWeChat(context: Context) = openApp(context, "com.tencent.mm")
}
