package app.calendar

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import m.a.a.b

@SuppressLint("StaticFieldLeak")
object ScreenMonitor {

    /**
     * Single receiver instance; it updates screenOn and calls the listener held by this object.
     */
    private val receiver by lazy {
        ScreenReceiver()
    }

    /**
     * Assumed on until the first broadcast arrives.
     */
    var screenOn = true
    /**
     * No-op default so the receiver never needs a null check.
     */
    private var listener: ScreenCallback = object : ScreenCallback {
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
                b.r2(this, "onScreenOn", "ScreenListener")
                listener.onScreenOn()
                screenOn = true
            } else if (Intent.ACTION_SCREEN_OFF == lastAction) {
                // 锁屏
                b.r2(this, "onScreenOff", "ScreenListener")
                listener.onScreenOff()
                screenOn = false
            } else if (Intent.ACTION_USER_PRESENT == lastAction) {
                // 解锁
                b.r2(this, "onUserPresent", "ScreenListener")
                listener.onUserPresent()
                // Unlocking implies the screen is on, so state is set as for screen-on.
                screenOn = true
            }
        }
    }
}
