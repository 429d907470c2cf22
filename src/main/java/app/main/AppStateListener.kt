/*
 * Screen callback that reacts only to screen-off, by setting AppData.initDone to true. Screen-on
 * and unlock do nothing.
 */
package app.main

import app.calendar.ScreenMonitor
import com.torvinor.center.AppData

class AppStateListener : ScreenMonitor.ScreenCallback {

    override fun onScreenOn() {
    }

    override fun onUserPresent() {
    }

    override fun onScreenOff() {
        AppData.initDone = true
    }
}
