/*
 * Covers the trash screen: restoring trashed days, deleting one for good after a confirm dialog,
 * hiding the tips, and list order. Days are stored through the shared kit, some flagged as
 * deleted. Each action is a row click followed by a pick from the row menu. Results are checked in
 * the store and in the trash list, and for a restore also in the home list. Screens and the home
 * screen are closed after each test.
 */
package com.torvinor.remember.ui.day.trashbin

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.DayListTestKit.days
import com.torvinor.remember.ui.day.DayListTestKit.idle
import com.torvinor.remember.ui.day.DayListTestKit.indexOf
import com.torvinor.remember.ui.day.DayListTestKit.pickMenu
import com.torvinor.remember.ui.day.DayListTestKit.row
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import com.torvinor.remember.ui.day.DayListTestKit.stored
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.remember.ui.splash.AppStart
import com.torvinor.remember.ui.day.DayListTestKit.storeDaysInTheSavedOrder
import org.junit.Test
import org.junit.runner.RunWith
import com.torvinor.remember.ui.day.DayListTestKit.closeScreens
import com.torvinor.remember.ui.day.DayListTestKit.open
import org.junit.After
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TrashBinAyTest {
    @After
    fun close() { closeScreens(); AppStart.close() }

    private fun openTrash(): TrashBinAy = open(TrashBinAy::class.java)

    @Test
    fun restoreTakesTheDaysOutOfTheTrashOneAfterTheOther() {
        val trashed = listOf(storeDay("Lost keys") { isdelete = true }, storeDay("Lost phone") { isdelete = true })
        val other = storeDay("Birthday")
        val ay = openTrash()
        // A day not flagged as deleted must not appear in the trash list.
        assertEquals(-1, ay.listExecutor.dataList.indexOf(other))
        repeat(2) {
            // Row 0 is used each time, because the restored day leaves the list and the next one
            // moves up; menu entry 0 restores.
            row(ay, 0).performClick()
            pickMenu(0)
        }
        assertFalse(trashed.any { stored(it).isdelete })
        assertTrue(ay.listExecutor.dataList.isEmpty())
    }

    @Test
    fun aRestoredDayShowsOnTheHomeList() {
        // Home is already running before the restore, so the day has to reach its list while it is
        // open.
        val home = AppStart.start() as Main3Ay
        val day = storeDay("Lost keys") { isdelete = true }
        row(openTrash(), 0).performClick()
        pickMenu(0)
        AppStart.settle { home.getCurrentAdapter().dataList.indexOf(day) >= 0 }
        assertTrue(home.getCurrentAdapter().dataList.indexOf(day) >= 0)
    }

    @Test
    fun theCloseIconHidesTheTips() {
        val ay = openTrash()
        // The tips are forced visible first, so the test does not depend on whether they start
        // shown.
        ay.findViewById<View>(R.id.mLinTips).visibility = View.VISIBLE
        ay.findViewById<View>(R.id.mIvClose).performClick()
        idle()
        assertEquals(View.GONE, ay.findViewById<View>(R.id.mLinTips).visibility)
    }

    @Test
    fun deletePermanentlyRemovesTheDayFromTheStore() {
        val day = storeDay("Old note") { isdelete = true }
        val ay = openTrash()
        row(ay, ay.listExecutor.dataList.indexOf(day)).performClick()
        // Menu entry 1 asks for confirmation, and the dialog's positive button carries out the
        // delete.
        pickMenu(1)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        // Checks that the store no longer has a record with this id and that the list no longer
        // shows it.
        assertNull(runBlocking { days.getDaysWithTitle(day.uid).result!! }.find { it.id == day.id })
        assertEquals(-1, ay.listExecutor.dataList.indexOf(day))
    }

    @Test
    fun listsTheTrashedDaysInTheSavedSortOrder() {
        val order = storeDaysInTheSavedOrder("Lost") { isdelete = true }
        assertEquals(order, openTrash().listExecutor.dataList.map { it.entity.title })
    }
}
