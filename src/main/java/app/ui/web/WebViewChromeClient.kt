/*
 * WebChromeClient for a WebViewController's WebView. Below API 23 it treats error-looking page
 * titles as load failures, and it answers file inputs with an image chooser. It writes shared
 * controller state: progressBar, stateView, pageLoading and fileChooserCallback. The stored
 * callback has to be answered from the activity result that arrives with fileChooserRequestCode.
 */
package app.ui.web

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import com.torvinor.center.R
import common.util.ext.logD
import common.util.ktx.showToast

internal class WebViewChromeClient(private val controller: WebViewController) : WebChromeClient() {

    /**
     * Only delegates to the default alert handling.
     */
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        return super.onJsAlert(view, url, message, result)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        logD("onReceivedTitle = $title")
        // Before API 23 WebViewClient has no per-request HTTP error callback, so the title serves
        // as the error signal.
        if (Build.VERSION.SDK_INT < 23) {
            // This is a plain substring match, so any title containing one of these texts counts
            // as an error page.
            if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                controller.activity.showToast(controller.activity.getString(R.string.error_handler_network_Error))
                controller.progressBar?.visibility = View.GONE
                // Replaces the server's error page with a blank one before switching to error
                // state 1.
                view.loadUrl("about:blank")
                // error state
                controller.stateView.viewState = 1
                controller.pageLoading = false
            }
        }
    }


    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        @Suppress("UNCHECKED_CAST")
        controller.fileChooserCallback = filePathCallback as ValueCallback<Array<Uri?>>?
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        // Only images are offered, whatever types fileChooserParams asks for.
        contentSelectionIntent.type = "image/*"
        val chooserIntent = Intent.createChooser(contentSelectionIntent, "Image Chooser")
        controller.activity.startActivityForResult(chooserIntent, controller.fileChooserRequestCode)
        // Returning true tells WebView the app owns the chooser and will invoke the stored
        // callback.
        return true
    }

}
