/*
 * Checks that the help row of the settings page opens WebViewAy titled with the help string. It
 * also checks that the web view then loads the url that the intent carries.
 */
package com.torvinor.remember.ui.setting2

import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.torvinor.center.ui.webview.WebViewAy
import com.torvinor.countdownday.R
import com.torvinor.metro.MetroMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Setting2AyTest {

    @Test
    fun theHelpRowOpensTheSupportPageInTheAppsWebView() {
        // Registers the route that the row's click is expected to resolve to WebViewAy.
        MetroMap.addStation("/app/web", WebViewAy::class.java)
        val page = Robolectric.buildActivity(Setting2Ay::class.java).setup().get()

        page.findViewById<View>(R.id.tvFeedBack).performClick()
        // Lets posted work run, so the start is recorded before nextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(WebViewAy::class.java.name, intent.component!!.className)
        assertEquals(page.getString(R.string.nav_help), intent.getStringExtra("title"))

        // The same intent starts the web page, so the url compared below is the one the settings
        // page sent.
        val web = Robolectric.buildActivity(WebViewAy::class.java, intent).setup().get()
        assertEquals(intent.getStringExtra("url"), shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
