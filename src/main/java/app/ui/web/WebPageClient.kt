/*
 * WebViewClient that keeps the controller's loading state and progress bar in step with page loads
 * and forwards page events to its listener. onPageStarted starts a progress timer only when no
 * load is running. onPageFinished cancels that timer, fills the bar and hides it shortly after.
 * SSL errors are put to the user in a dialog.
 */
package app.ui.web

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Handler
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import com.torvinor.center.R
import app.util.AppUtils
import java.util.Timer
import unnamed.SslErrorClickListener
import common.util.ext.logD

internal class WebPageClient(private val controller: WebViewController) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Stops further ProgressTask ticks so none change the bar after it is filled.
        controller.progressTimer?.cancel()
        controller.pageLoading = false

        controller.progressBar?.let {
            it.progress = 1000
            // The bar is hidden 300 ms after being filled, so the full value shows briefly.
            Handler().postDelayed(HideProgressRunnable(controller), 300)
        }

        logD("onPageFinished url-> $url")
        controller.listener?.onPageFinished(view, url)

        AppUtils.afterPageFinished(controller.webView)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        logD("onPageStarted url -> $url")
        // Repeated onPageStarted calls before onPageFinished keep the running timer and bar value
        // instead of starting another.
        if (!controller.pageLoading) {
            controller.pageLoading = true
            controller.progressBar?.progress = 0
            controller.progressBar?.visibility = View.VISIBLE
            controller.progressTimer = Timer()
            // The first tick comes after 1000 ms, then one every 100 ms.
            controller.progressTimer!!.schedule(controller.ProgressTask(), 1000, 100)
        }
        controller.listener?.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        logD("onReceivedError")
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        logD("onReceivedSslError")

        val builder = AlertDialog.Builder(controller.activity)
        builder.setMessage(R.string.module_webview_ssl_certificate_fail)
        // This method never calls proceed or cancel itself. The handler goes to both button
        // listeners and to the key listener.
        builder.setPositiveButton(R.string.dialog_action_ok, SslErrorClickListener(0, handler))
        builder.setNegativeButton(R.string.dialog_action_cancel, SslErrorClickListener(1, handler))
        builder.setOnKeyListener(SslDialogKeyListener(handler))
        val dialog = builder.create()
        dialog.show()
    }

    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
        super.onScaleChanged(view, oldScale, newScale)
    }

    /**
     * 拦截所有url
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        logD("shouldOverrideUrlLoading url -> $url")
        controller.listener?.onUrlLoading(view, url)

        // Returning false lets the WebView load the URL itself after the listener has been
        // notified.
        return false
    }

}
