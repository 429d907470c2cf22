/*
 * Delayed task that applies gone to the controller's progress bar, if any.
 */
package app.ui.web

import app.ktx.gone

internal class HideProgressRunnable(private val controller: WebViewController) : Runnable {
    override fun run() {
        controller.progressBar?.let { gone(it) }
    }
}
