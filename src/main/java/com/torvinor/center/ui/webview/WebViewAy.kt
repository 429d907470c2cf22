/*
 * Shows a web page reached through the /app/web route, reading the title, URL and zoom option from
 * the intent before the view is attached. After attach it sets up the toolbar and builds a
 * WebViewController from the web view, state view and progress bar, which then loads the URL.
 * Destroy, activity results, back presses and restarts are handed to that controller or its web
 * view.
 */
package com.torvinor.center.ui.webview

import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import com.torvinor.center.R
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.metro.annotatoin.Station
import com.torvinor.ui.widget.MultiplyStateView
import com.torvinor.ui.widget.ObservableWebView
import com.torvinor.ui.widget.ToolBarPro
import java.lang.ref.WeakReference
import common.ui.ktx.setupToolBar
import app.ui.web.NoOpWebCallback
import app.ui.web.WebTitleSetter
import app.ui.web.WebViewController

@Station(path = "/app/web")
class WebViewAy : BaseViewActivity() {
    /**
     * These views are looked up lazily on first use, after the layout is attached; a missing id
     * throws at that moment.
     */
    private val webView by lazy { findViewById<ObservableWebView>(R.id.webview)!! }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressbar)!! }
    private val stateView by lazy { findViewById<MultiplyStateView>(R.id.multi_state_view)!! }
    private lateinit var delegator: WebViewController
    var pageTitle = ""
    private var url = ""

    // 是否支持Zoom插件
    private var supportZoom: Boolean = false
    override fun getLayoutResID(): Int = R.layout.activity_webview

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        pageTitle = intent.getStringExtra("title") ?: ""
        url = intent.getStringExtra("url") ?: ""
        supportZoom = intent.getBooleanExtra("isSupportZoom", false)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        val mToolbar = findViewById<ToolBarPro>(R.id.mToolbar)!!
        mToolbar.setupToolBar(this, "")
        mToolbar.apply {
            this.activityReference = WeakReference(this@WebViewAy)
            configTitle(WebTitleSetter(this@WebViewAy))
        }
        // delegator is lateinit, so onDestroy, onActivityResult or onBackPressed must not reach it
        // before this line runs.
        delegator = WebViewController(this, webView, stateView, progressBar, supportZoom)
        delegator.listener = NoOpWebCallback()
        delegator.loadUrl(url)
    }

    override fun onDestroy() {
        delegator.release()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        delegator.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back first walks the page history and only leaves the activity when there is none.
        if (delegator.webView.canGoBack()) {
            delegator.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onRestart() {
        super.onRestart()
        delegator.webView.settings.javaScriptEnabled = true
    }
}
