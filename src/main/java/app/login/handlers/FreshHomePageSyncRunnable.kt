/*
 * Each run builds a FRESH_HOME_PAGE_WITH_SYNC bus event and posts it, with the same event passed
 * as the "obj" payload.
 */
package app.login.handlers

import app.bus.BusEvent
import app.ui.helper.ViewTextHelper

object FreshHomePageSyncRunnable : Runnable {
    override fun run() {
        val event = BusEvent<Any>(BusEvent.EventCode.FRESH_HOME_PAGE_WITH_SYNC.code)
        ViewTextHelper.postEventToBus(event, "obj", event)
    }
}
