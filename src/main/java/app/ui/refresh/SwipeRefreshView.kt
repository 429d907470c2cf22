package app.ui.refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.AppUtils
import com.torvinor.center.R

class SwipeRefreshView(private val refreshLayout: SwipeRefreshLayout) : RefreshView {

    private var onRefreshCallback: (() -> Unit)? = null

    init {
        refreshLayout.apply {
            setColorSchemeColors(AppUtils.getAttrColor(context, R.attr.colorAccent))
            setProgressBackgroundColorSchemeColor(AppUtils.getAttrColor(context, R.attr.colorBg2))
            // Reads onRefreshCallback at swipe time, so a callback set later still applies.
            setOnRefreshListener { onRefreshCallback?.invoke() }
        }
    }

    override fun setOnRefreshCallback(callback: () -> Unit) {
        onRefreshCallback = callback
    }

    override fun stopRefresh() {
        // The spinner stays up 300 ms more, so it does not just flash when data returns at once.
        refreshLayout.postDelayed({
            refreshLayout.isRefreshing = false
        }, 300)
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        refreshLayout.isEnabled = enabled
    }

    /**
     * Setting isRefreshing does not fire the refresh listener; only a user swipe does.
     */
    override fun startRefresh() {
        // Posted rather than set directly so it takes effect after the pending layout pass.
        refreshLayout.postDelayed({
            refreshLayout.isRefreshing = true
        }, 0)
    }
}
