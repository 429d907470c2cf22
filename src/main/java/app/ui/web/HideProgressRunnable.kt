package app.ui.web

import app.util.AppUtils

/**
 * Posted after the page finishes, so the full bar stays visible briefly before it hides.
 */
internal class HideProgressRunnable(private val controller: WebViewController) : Runnable {
    override fun run() {
        AppUtils.hide(controller.progressBar)
    }
}
