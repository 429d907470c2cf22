/*
 * Checks that today's history events load from a local API server into the list, and that tapping
 * one opens a page with its text. A server starts with each test instance and is stopped
 * afterwards. The system property that points the app at it is then cleared, so later tests use
 * their own base URL.
 */
package com.torvinor.remember.ui.day.history

import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.DayListTestKit.row
import com.torvinor.remember.ui.day.history.detail.HistoryDayAy
import com.torvinor.remember.ui.day.history.list.HistoryDayListAy
import com.torvinor.remember.ui.splash.AppStart
import com.torvinor.ui.widget.ObservableWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HistoryDayListAyTest {
    private val server = ApiServer().start()

    @After
    fun stopTheServer() {
        server.stop()
        System.clearProperty("api.base.url")
    }

    @Test
    fun todaysEventsAreListedAndATappedOneOpensItsText() {
        // The base URL has to be set before the activity is built, because the list loads during
        // setup.
        System.setProperty("api.base.url", server.url)
        val list = Robolectric.buildActivity(HistoryDayListAy::class.java).setup().get()
        AppStart.settle { list.listExecutor.dataList.isNotEmpty() }
        val now = Calendar.getInstance()
        val events = list.listExecutor.dataList
        // Calendar.MONTH is zero-based, so on 19 July it is 6 and the expected pair is 7 to 19;
        // every event must share that one pair.
        assertEquals(listOf(now[Calendar.MONTH] + 1 to now[Calendar.DAY_OF_MONTH]), events.map { it.month to it.day }.distinct())
        val event = events.last()
        val item = row(list, events.size - 1)
        assertEquals(event.title, item.findViewById<TextView>(R.id.tvTitle).text.toString())

        item.performClick()
        // The detail screen is built from the intent the tap started, so it receives the event the
        // list passed on.
        val detail = Robolectric.buildActivity(HistoryDayAy::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val page = detail.findViewById<ObservableWebView>(R.id.webview)
        AppStart.settle { shadowOf(page).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains(event.content!!))
    }
}
