/*
 * Shows one "history on this day" entry as an HTML page in a WebView. The launching intent
 * supplies the title and id before the views attach. The toolbar binders and a WebViewController
 * with a JavaScript bridge are then set up, an observer is placed on the ViewModel's
 * detailLiveData, and the load is started. Each non-null value is wrapped in a generated page and
 * handed to the controller, while null switches the state view. Back presses walk the web history
 * first, and the controller is released on destroy.
 */
package com.torvinor.remember.ui.day.history.detail

import app.ui.day.history.detail.binding.ClearLiveDataCoroutine
import app.ui.day.history.detail.binding.DetailTextBinder
import app.ui.day.history.detail.binding.EmptyWebViewListener
import app.ui.day.history.detail.binding.HistoryDayLoadCoroutine
import app.ui.day.history.detail.binding.HistoryJsBridge
import app.ui.day.history.detail.binding.ShareButtonBinder
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import app.util.AppUtils
import com.torvinor.center.core.page.BaseViewActivity
import app.ui.web.WebViewController
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R
import com.torvinor.ui.widget.MultiplyStateView
import com.torvinor.ui.widget.ObservableWebView
import com.torvinor.ui.widget.ToolBarPro
import java.lang.ref.WeakReference
import util.android.ext.getViewModel
import common.ui.ktx.setupToolBar

/**
 * Describe: 历史上今天详情Activity
 */
@Station(path = "/day/history")
class HistoryDayAy : BaseViewActivity() {

    val viewModel: HistoryDayVM by lazy {
        this.getViewModel(HistoryDayVM::class.java)
    }

    /**
     * Assigned only in afterViewAttach; onActivityResult, onBackPressed, onDestroy and onRestart
     * all read it and would throw UninitializedPropertyAccessException if reached before that.
     */
    private lateinit var delegator: WebViewController
    var dayTitle = ""
    private var id = ""
    private val webView: ObservableWebView by lazy {
        findViewById<ObservableWebView>(R.id.webview)
    }

    private val multiStateView: MultiplyStateView by lazy {
        findViewById<MultiplyStateView>(R.id.multi_state_view)
    }

    override fun getLayoutResID(): Int {
        return com.torvinor.countdownday.R.layout.activity_day_history
    }

    override fun beforeViewAttach(bundle: Bundle?) {
        // Missing extras become empty strings, so the title embedded in the page and the id passed
        // to the load are never null.
        dayTitle = intent.getStringExtra("title") ?: ""
        id = intent.getStringExtra("id") ?: ""
    }

    override fun afterViewAttach(bundle: Bundle?) {
        findViewById<ToolBarPro>(R.id.mToolbar).setupToolBar(this, "")
        val toolBar = findViewById<ToolBarPro>(R.id.mToolbar)
        toolBar.activityReference = WeakReference(this)
        toolBar.configTitle(DetailTextBinder(this))
        toolBar.rightButtonBinder(ShareButtonBinder(this))
        delegator = WebViewController(this, webView, multiStateView, null, false)
        // The bridge is registered under "android", the name the page script calls as
        // window.android.openImg.
        delegator.webView.addJavascriptInterface(HistoryJsBridge(this, this), "android")
        delegator.listener = EmptyWebViewListener()

        // The observer is attached before the launch below. That launch runs
        // HistoryDayLoadCoroutine with the intent id and runs ClearLiveDataCoroutine on failure.
        initObserver()

        //加载数据
        viewModel.launch(action = { HistoryDayLoadCoroutine(viewModel, id).load() }, fail = { ClearLiveDataCoroutine(viewModel).clear() })
    }


    private fun initObserver() {
        viewModel.detailLiveData.observe(this, Observer {
            if (it != null) {
                // A non-null item selects state 0 before the page is built; a null value selects
                // state 1 instead.
                multiStateView.viewState = 0
                // The title is HTML-escaped, but the entry content is inserted as is, and null
                // content gives an empty body. Text colour follows night mode, and images are
                // scaled to 90% width. The script gives every img an onclick that passes its src
                // to the bridge.
                val content = """
           <html>
           	<head>
           		<meta charset="utf-8" />
                <style>img{width: 90%; height:auto;}</style>
                <meta content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0" name="viewport" />
           		<title>${TextUtils.htmlEncode(dayTitle)}</title>
           	</head>
           	<body style="color:${if (AppUtils.isNightMode(this)) "#8F8F94" else "#000000"};margin:16px;">
           		${it.content ?: ""}
           	</body>
            <script type="text/JavaScript" language="javascript">
                ///给页面中所有img对象添加onclick事件
                function AddImgClickEvent()
                {
                  var objs = document.getElementsByTagName("img");
                  for(var i=0;i<objs.length;i++)
                  {
                    objs[i].onclick=function()
                    {
                      window.android.openImg(this.src);
                    }
                    objs[i].style.cursor = "pointer";
                  }
                }
                AddImgClickEvent();
            </script>
           </html>
        """.trimIndent()
                // The whole generated HTML string goes to the controller's loadUrl, not a remote
                // address.
                delegator.loadUrl(content)
            } else {
                multiStateView.viewState = 1
            }
        })
    }


    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the controller after the activity's own handling.
        delegator.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back first steps through the WebView's history, and the activity closes only when there
        // is no earlier page.
        if (delegator.webView.canGoBack()) {
            delegator.webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The controller is released before the base class tears the activity down.
        delegator.release()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // JavaScript is switched on again on every restart, which the image-click script and
        // bridge depend on.
        delegator.webView.settings.javaScriptEnabled = true
    }
}
