package com.torvinor.metro

import android.content.Intent

/**
 * Where a ride goes: the path, the intent carrying the extras put on the way, and the page
 * transition.
 */
class Ticket(var path: String) {

    var intent = Intent()
        private set

    var enterAnim = 0
        private set
    var exitAnim = 0
        private set

    fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        this.enterAnim = enterAnim
        this.exitAnim = exitAnim
    }

    /**
     * Drops the extras and the transition.
     */
    fun clear() {
        intent = Intent()
        overridePendingTransition(0, 0)
    }
}
