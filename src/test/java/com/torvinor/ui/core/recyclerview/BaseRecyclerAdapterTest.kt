/*
 * Uses UserVipPackageAr as a concrete BaseRecyclerAdapter and checks set, append, insert, remove,
 * refresh and clear. After each change it lays out a real RecyclerView and reads the titles of the
 * rows it shows. The list is a 4-column grid measured and laid out by hand at 1080 x 5000, so
 * every item fits on screen and is attached as a child.
 */
package com.torvinor.ui.core.recyclerview

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.vip.UserVipPackageAr
import com.torvinor.repository.entity.dto.VipPackageDTO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseRecyclerAdapterTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val adapter = UserVipPackageAr(activity)
    private val list = RecyclerView(activity).apply {
        layoutManager = GridLayoutManager(activity, 4)
        // Without an animator, removed rows leave the list at once instead of staying as children
        // while they animate out.
        itemAnimator = null
        adapter = this@BaseRecyclerAdapterTest.adapter
    }

    private fun shownTitles(): List<String> {
        // The list has no window, so measure and layout are called directly. Each pass applies the
        // adapter changes made since the last one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        // Children come in layout order, which matches adapter order for this fully visible grid.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle)!!.text.toString() }
    }

    @Test
    fun theAdapterShowsAddsRemovesAndRefreshesItems() {
        adapter.setDataToAdapter(listOf(VipPackageDTO("1", "Month"), VipPackageDTO("2", "Year")))
        assertEquals(listOf("Month", "Year"), shownTitles())
        // with nothing chosen yet, the last package is chosen
        assertEquals(1, adapter.selectedPosition)

        adapter.addData(VipPackageDTO("3", "Life"))
        adapter.addData(0, VipPackageDTO("0", "Week"))
        assertEquals(listOf("Week", "Month", "Year", "Life"), shownTitles())

        // Position 1 holds "Month" at this point, so "Year" moves up to 1.
        adapter.removeItem(1)
        assertEquals(listOf("Week", "Year", "Life"), shownTitles())
        assertEquals("Year", adapter.getItem(1)!!.name)

        adapter.refreshItem(2, VipPackageDTO("3", "Forever"))
        assertEquals(listOf("Week", "Year", "Forever"), shownTitles())

        adapter.clearList()
        assertEquals(emptyList<String>(), shownTitles())
        // getItem gives null for a position past the end rather than throwing.
        assertEquals(null, adapter.getItem(0))
    }
}
