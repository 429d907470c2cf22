/*
 * Shows a bottom menu dialog with two rows, lays out its list at a fixed size and taps the second
 * row. It checks that the listener receives that menu with its index and that the dialog has
 * closed.
 */
package com.torvinor.center.views

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomMenusDialogTest {

    @Test
    fun tappingAMenuRowClosesTheSheetAndReportsThatMenu() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val dialog = BottomMenusDialog(context)
        val picked = ArrayList<Pair<String, Int>>()
        // The listener gets the tapped item and its position, and both are recorded for the final
        // check.
        dialog.itemClickListener = { item, index -> picked.add(item.title to index) }
        // The titles differ, so the row found at position 1 can be told apart by its text.
        dialog.menus = listOf(BottomMenusDialog.MenuItem2("Edit"), BottomMenusDialog.MenuItem2("Delete", R.drawable.btn_bg_accent))
        dialog.show()
        // Runs the main-thread work queued by show before any views are looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val list = dialog.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1080×1920 before position 1 is requested.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Delete", row.findViewById<TextView>(R.id.mTvMenu).text.toString())
        // performClick calls the row's click listener directly, without touch events.
        row.performClick()

        assertEquals(listOf("Delete" to 1), picked)
        // The same tap also dismisses the sheet.
        assertFalse(dialog.isShowing)
    }
}
