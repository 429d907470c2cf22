/*
 * Extends JSBridge with an openImg method that page JavaScript can call, once the bridge is added
 * to a WebView, to preview a single image.
 */
package app.ui.day.history.detail.binding

import android.content.Context
import android.webkit.JavascriptInterface
import com.torvinor.center.ui.webview.JSBridge
import com.torvinor.imagepicker.ui.preview2.ImagePreviewActivity
import com.torvinor.remember.ui.day.history.detail.HistoryDayAy

class HistoryJsBridge(
    private val activity: HistoryDayAy,
    context: Context
) : JSBridge(context) {
    @JavascriptInterface
    fun openImg(src: String) {
        // The single src is wrapped in a one-element list for the preview screen.
        ImagePreviewActivity.start(activity, arrayListOf(src))
    }
}
