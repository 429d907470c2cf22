/*
 * Tracks whether the screen is on through one shared broadcast receiver and forwards screen-on,
 * screen-off and unlock broadcasts to a single replaceable listener. The receiver gets nothing
 * until it is registered with a Context for these actions.
 */
package app.calendar

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import common.util.ext.logD

@SuppressLint("StaticFieldLeak")
object ScreenMonitor {

    val receiver by lazy {
        ScreenReceiver()
    }

    var screenOn = true
    /**
     * The listener starts as a no-op, so broadcasts arriving before one is assigned are ignored.
     */
    var listener: ScreenCallback = object : ScreenCallback {
        override fun onScreenOn() {}
        override fun onScreenOff() {}
        override fun onUserPresent() {}
    }

    interface ScreenCallback {
        fun onScreenOn()
        fun onScreenOff()
        fun onUserPresent()
    }

    class ScreenReceiver : BroadcastReceiver() {

        private var lastAction: String? = null

        override fun onReceive(context: Context, intent: Intent) {
            lastAction = intent.action

            if (Intent.ACTION_SCREEN_ON == lastAction) {
                // 亮屏
                logD("onScreenOn", "ScreenListener")
                // screenOn is updated after the callback, so the listener still sees the previous
                // state while it runs.
                listener.onScreenOn()
                screenOn = true
            } else if (Intent.ACTION_SCREEN_OFF == lastAction) {
                // 锁屏
                logD("onScreenOff", "ScreenListener")
                listener.onScreenOff()
                screenOn = false
            } else if (Intent.ACTION_USER_PRESENT == lastAction) {
                // 解锁
                logD("onUserPresent", "ScreenListener")
                listener.onUserPresent()
                screenOn = true
            }
        }
    }
}
