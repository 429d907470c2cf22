/*
 * WebViewCallback whose page-start, page-finish and URL-loading callbacks all do nothing, for
 * callers that need a listener but ignore events.
 */
package app.ui.web

import android.graphics.Bitmap
import android.webkit.WebView

internal class NoOpWebCallback : WebViewController.WebViewCallback {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun onPageFinished(view: WebView?, url: String?) {
    }

    override fun onUrlLoading(view: WebView?, url: String?) {
    }
}
