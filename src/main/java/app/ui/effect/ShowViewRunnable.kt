package app.ui.effect

import android.view.View

/**
 * Shows [view] when it runs; posted with a delay to reveal views one after another.
 */
class ShowViewRunnable(private val view: View?) : Runnable {
    override fun run() {
        view?.visibility = View.VISIBLE
    }
}
