/*
 * Opens a demo day from the home list in the preview screen, checks its title, date and
 * elapsed-time text, then archives it from the preview's menu. The preview is built from the
 * intent the home screen started. The preview's result is handed back to home by hand, so home's
 * result handling runs as it would after a real return. AppStart.settle waits between steps for
 * lists, views and the popup to appear.
 */
package com.torvinor.remember.ui.day.preview

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.Repositories
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.remember.ui.splash.AppStart
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate
import java.time.Period

@RunWith(RobolectricTestRunner::class)
class DayPreviewAyTest {

    /**
     * Flattens a view and every descendant in pre-order, so the last element is the deepest last
     * child.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @After
    fun closeHome() = AppStart.close()

    @Test
    fun aTappedHomeRowShowsItsDayAndArchivingFromTheMenuStoresIt() {
        val home = AppStart.start { (it as Main3Ay).getCurrentAdapter().dataList.isNotEmpty() } as Main3Ay
        val days = home.getCurrentAdapter().dataList
        // The row is found by the demo count-up day's title from resources, not by a fixed
        // position.
        val position = days.indexOfFirst { it.entity.title == home.getString(R.string.module_main_demo_add_count_up_day) }
        val day = days[position]
        val list = home.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The view holder exists only once the row is on screen, hence the scroll and the wait
        // before clicking.
        list.scrollToPosition(position)
        AppStart.settle { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppStart.settle { shadowOf(home).peekNextStartedActivityForResult() != null }
        val opened = shadowOf(home).nextStartedActivityForResult.intent

        val preview = Robolectric.buildActivity(DayPreviewAy::class.java, opened).setup().get()
        AppStart.settle { preview.findViewById<View>(R.id.tvTime).visibility == View.VISIBLE }
        fun text(id: Int) = preview.findViewById<TextView>(id).text.toString()
        assertTrue(text(R.id.tvTitle).startsWith(day.entity.title))
        // the day counted up from 19 July 2020: its date, and the years, months and days since, the first day counted (the default)
        assertTrue(text(R.id.tvTime).contains("2020-07-19"))
        // Starting the period on 18 July makes the first day count. On 19 July 2021 the period is
        // 1 year, 0 months and 1 day; with zeros dropped, the shown numbers must read 1 and 1 in
        // that order.
        val since = Period.between(LocalDate.of(2020, 7, 18), LocalDate.now())
        assertEquals(listOf(since.years, since.months, since.days).filter { it > 0 }, Regex("\\d+").findAll(text(R.id.tvLeftDays)).map { it.value.toInt() }.toList())

        // the toolbar's last icon opens the menu; its first entry archives, and the home screen stores it
        preview.findViewById<View>(R.id.mToolBar).all().filterIsInstance<ImageView>().last().performClick()
        AppStart.settle { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        menu.performItemClick(menu.adapter.getView(0, null, menu), 0, 0)
        // Robolectric does not deliver the preview's result to home by itself, so it is passed
        // along with the intent home started.
        shadowOf(home).receiveResult(opened, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        val stored = { runBlocking { Repositories.instance.getDayDao().getDayVoById(day.entity.id).result!!.entity } }
        val listed = { home.getCurrentAdapter().dataList.any { it.entity.id == day.entity.id } }
        // Both the store and home's list change asynchronously, so the wait covers both before the
        // assertions.
        AppStart.settle { stored().isarchived && !listed() }
        assertTrue(stored().isarchived)
        assertFalse(listed())
    }
}
