/*
 * Sets up a host WebView for an activity and tracks its page loads. Construction copies the app's
 * stored HTTP cookies into the WebView cookie manager, configures settings, and installs
 * WebPageClient and WebViewChromeClient, both holding this controller. Those clients share
 * pageLoading, progressTimer and progressBar with ProgressTask, which runs on a Timer thread. File
 * chooser results return through onActivityResult and are delivered once to fileChooserCallback.
 */
package app.ui.web

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import app.network.client.CookieStoreHolder
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.repository.core.http.cookies.PersistentCookieStore
import com.torvinor.ui.widget.MultiplyStateView
import app.util.AppUtils
import okhttp3.Cookie
import java.util.Timer
import java.util.TimerTask

/**
 * WebView视图助手
 */
class WebViewController(
        //核心 宿主窗口
        val activity: BaseViewActivity,
        /** 宿主 WebView  */
        val webView: WebView,
        //宿主 状态视图
        val stateView: MultiplyStateView,
        //进度条监听
        val progressBar: ProgressBar?,
        //是否能缩放
        val zoomEnabled: Boolean = false
) {
    var listener: WebViewCallback? = null
    /**
     * Holds the last non-empty URL passed to loadUrl; an empty URL leaves it unchanged.
     */
    var currentUrl = ""

    // 是否正在加载
    internal var pageLoading: Boolean = false

    // 进度条定时任务
    internal var progressTimer: Timer? = null

    //文件选择 回调
    internal var fileChooserCallback: ValueCallback<Array<Uri?>>? = null

    //文件选子窗口 回调
    internal val fileChooserRequestCode: Int = 10000

    init {
        //1.重新初始化 cookiestore
        PersistentCookieStore(activity)
        val cookieStoreHolder = CookieStoreHolder.instance
        CookieSyncManager.createInstance(activity)
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        // Clears every WebView cookie before the copy, so at this point only cookies from the
        // app's store remain.
        manager.removeAllCookie()
        val cookieStore = cookieStoreHolder.cookieStore
        val list = ArrayList<Cookie>()
        for (key in cookieStore.cookieMap.keys) {
            list.addAll(cookieStore.cookieMap[key]!!.values)
        }

        //webView 读取cookie
        val stringBuffer = StringBuilder()
        stringBuffer.append("WebView读取 cookies数=" + list.size + Enter)
        /** cookies支持 */
        for (cookie in list) {
            val cookieUrl = (if (cookie.secure) "https://" else "http://") + cookie.domain + cookie.path
            manager.setCookie(cookieUrl, cookie.name + "=" + cookie.value)
            stringBuffer.append(cookie.name + "=" + cookie.value + Enter)
        }
        val manager2 = CookieManager.getInstance()
        // CookieManager is a singleton, so this flushes the cookies set above to persistent
        // storage.
        manager2.flush()
        /** 设置属性  */
        with(webView.settings) {
            //2.针对js支持
            javaScriptEnabled = true //支持js
            var appName = ""
            val packageManager = activity.packageManager
            try {
                val applicationInfo = packageManager.getApplicationInfo(activity.packageName, 0)
                appName = applicationInfo.loadLabel(packageManager).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // The app label is appended directly with no separator. If the lookup fails, appName
            // stays empty and the agent is unchanged.
            userAgentString = userAgentString + appName

            //3. 缩放支持
            builtInZoomControls = zoomEnabled//显示放大缩小 controler

            //4.开启应用程序缓存
            setAppCacheEnabled(true)

            blockNetworkImage = false
            domStorageEnabled = true //开启 DOM storage API 功能
            cacheMode = WebSettings.LOAD_DEFAULT

            loadsImagesAutomatically = true//自动加载图片
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false

            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE //使用 https  和http 混合内容

            loadWithOverviewMode = true   //自适应屏幕
            useWideViewPort = true  //自适应屏幕

            //设置为使用网络优先,如果连不上时取本地缓存
            cacheMode = if (AppUtils.getNetworkInfo(activity)?.isAvailable == true) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ONLY
        }

        with(webView) {
            requestFocus()
            setBackgroundColor(0)
            scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
            //视图监听 客户端
            webViewClient = WebPageClient(this@WebViewController)
            //chrome 客户端
            webChromeClient = WebViewChromeClient(this@WebViewController)
        }
    }

    /** 加载url */
    fun loadUrl(url: String) {
        // For an empty URL, viewState is set to 2 and nothing loads; currentUrl keeps its previous
        // value.
        if (TextUtils.isEmpty(url)) {
            stateView.viewState = 2
            return
        }
        currentUrl = url
        if (url.startsWith("http:") || url.startsWith("https:")) {
            val headers = HashMap<String, String>()
            webView.loadUrl(url, headers)
        } else {
            // Any other string is treated as HTML markup with no base URL, so "<p>Hi</p>" renders
            // as a paragraph.
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null)
        }
    }


    /**
     * 释放资源
     */
    fun release() {
        //javascript disabled
        webView.settings.javaScriptEnabled = false
        //stop loading
        webView.stopLoading()

        // Clears a static field of android.webkit.BrowserFrame by reflection. Where that class or
        // field is absent, the exceptions are swallowed and nothing else happens.
        try {
            val sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback")
            if (sConfigCallback != null) {
                sConfigCallback.isAccessible = true
                sConfigCallback.set(null, null)
            }
        } catch (ignored: NoSuchFieldException) {
        } catch (ignored: ClassNotFoundException) {
        } catch (ignored: IllegalAccessException) {
        }
    }

    /**
     * sub 处理 ProgressBar进度条
     */
    inner class ProgressTask : TimerTask() {
        /**
         * Runs on the Timer thread and adds a whole random step of 0 to 24 until progress passes
         * 900, then cancels the timer. For example, from 890 a step of 20 gives 910, and the next
         * tick stops the timer.
         */
        override fun run() {
            progressBar?.let {
                if (it.progress > 900) {
                    progressTimer?.cancel()
                } else {
                    it.progress = (it.progress + (Math.random() * 25 + 0)).toInt()
                }
            }
        }
    }

    /**
     * sub  处理文件选择结果
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Ignores other request codes and returns when no chooser callback is waiting. Whoever
        // stores fileChooserCallback must start the chooser with fileChooserRequestCode.
        if (requestCode != fileChooserRequestCode || fileChooserCallback == null) {
            return
        }
        if (intent != null && resultCode == Activity.RESULT_OK) {
            val result = intent.data
        }
        onFileValueCallback(requestCode, resultCode, intent)
    }

    /**
     * sub 处理文件 回调处理
     */
    private fun onFileValueCallback(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (fileChooserCallback == null) {
            return
        }
        if (requestCode != fileChooserRequestCode) {
            return
        }
        // Stays null on cancel or a missing intent, and the callback then receives null.
        var results: Array<Uri?>? = null
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                // A multi-item selection fills one slot per clip item, so three picked files give
                // an array of three Uris.
                if (clipData != null) {
                    results = arrayOfNulls<Uri>(clipData.itemCount)
                    for (i in 0 until clipData.itemCount) {
                        val clipData2 = clipData.getItemAt(i)
                        results[i] = clipData2.uri
                    }
                }
                if (dataString != null) {
                    // When the intent also carries a data string, this single-Uri array replaces
                    // the clip list.
                    results = arrayOf(Uri.parse(dataString))
                }
            }
        }
        this.fileChooserCallback?.onReceiveValue(results)
        // Cleared after delivery, so each callback gets exactly one value and later results with
        // nothing waiting are ignored.
        this.fileChooserCallback = null
    }

    /** 视图 监听器
     */
    interface WebViewCallback {
        fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
        fun onPageFinished(view: WebView?, url: String?)
        fun onUrlLoading(view: WebView?, url: String?)
    }

    companion object {
        private const val /*char*/ Enter = '\n'//换行
    }

}
