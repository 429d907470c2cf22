/*
 * A WebViewCallback whose three hooks all do nothing, for callers that need a callback but react
 * to no page events.
 */
package app.ui.day.history.detail.binding

import android.graphics.Bitmap
import android.webkit.WebView
import app.ui.web.WebViewController

class EmptyWebViewListener : WebViewController.WebViewCallback {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

    }

    override fun onPageFinished(view: WebView?, url: String?) {

    }

    override fun onUrlLoading(view: WebView?, url: String?) {

    }
}
