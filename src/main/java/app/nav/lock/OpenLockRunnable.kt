/*
 * A Runnable that opens the "/security/lock" route from the given activity, passing 99 to go.
 */
package app.nav.lock

import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.metro.Metro

class OpenLockRunnable(val activity: BaseViewActivity) : Runnable {
    override fun run() {
        Metro.with(activity).path("/security/lock").go(99)
    }
}
