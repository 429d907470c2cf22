/*
 * Copies the activity's pageTitle into a TextView, keeping the existing text when the title is
 * blank.
 */
package app.ui.web

import android.widget.TextView

/**
 * 标题 帮助类
 */
internal class WebTitleSetter(private val webViewAy: com.torvinor.center.ui.webview.WebViewAy) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        val title = webViewAy.pageTitle
        if (!title.isBlank()) {
            it.text = title
        }
    }
}
