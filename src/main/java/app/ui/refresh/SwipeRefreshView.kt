/*
 * Adapts a SwipeRefreshLayout to RefreshView: it colours the spinner from theme attributes, sends
 * swipe gestures to one stored callback and shows or hides the spinner through posted runnables.
 */
package app.ui.refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvinor.center.R
import common.ktx.view.getAttrColor

class SwipeRefreshView(private val refreshLayout: SwipeRefreshLayout) : RefreshView {

    private var onRefreshCallback: (() -> Unit)? = null

    init {
        refreshLayout.apply {
            setColorSchemeColors(context.getAttrColor(R.attr.colorAccent))
            setProgressBackgroundColorSchemeColor(context.getAttrColor(R.attr.colorBg2))
            // The listener reads onRefreshCallback on each swipe, so a callback set after
            // construction still takes effect; without one a swipe does nothing.
            setOnRefreshListener { onRefreshCallback?.invoke() }
        }
    }

    override fun setOnRefreshCallback(callback: () -> Unit) {
        onRefreshCallback = callback
    }

    override fun stopRefresh() {
        // The spinner stays visible 300 ms longer before it is hidden.
        refreshLayout.postDelayed({
            refreshLayout.isRefreshing = false
        }, 300)
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        refreshLayout.isEnabled = enabled
    }

    override fun startRefresh() {
        // A zero delay still defers the change to a later turn of the message queue instead of
        // applying it during this call.
        refreshLayout.postDelayed({
            refreshLayout.isRefreshing = true
        }, 0)
    }
}
