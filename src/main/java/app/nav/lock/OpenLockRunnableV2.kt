/*
 * A Runnable that opens the "/security/lock" route from the given V2 activity, passing 99 to go.
 */
package app.nav.lock

import com.torvinor.center.core.page.BaseViewActivityV2
import com.torvinor.metro.Metro

class OpenLockRunnableV2(val activity: BaseViewActivityV2) : Runnable {
    override fun run() {
        Metro.with(activity).path("/security/lock").go(99)
    }
}
