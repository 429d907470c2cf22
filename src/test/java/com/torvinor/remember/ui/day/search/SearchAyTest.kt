/*
 * Runs keyword searches against stored days and checks the results screen's menu actions. These
 * are trash and archive with snackbar undo, the saved sort order, behaviour after the screen is
 * recreated, and a trash reaching the home list. Each test stores days through the shared kit,
 * types a keyword and fires the search action, then idles before reading the list. Trash and
 * archive are checked both in the store and in the shown results, and undo must reverse both.
 * Screens and the home screen are closed after each test.
 */
package com.torvinor.remember.ui.day.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.DayListTestKit.idle
import com.torvinor.remember.ui.day.DayListTestKit.pickMenu
import com.torvinor.remember.ui.day.DayListTestKit.row
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import com.torvinor.remember.ui.day.DayListTestKit.stored
import com.torvinor.remember.ui.day.DayListTestKit.tapSnackbarAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.torvinor.remember.ui.day.DayListTestKit.storeDaysInTheSavedOrder
import com.torvinor.remember.ui.day.DayListTestKit.indexOf
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.remember.ui.splash.AppStart
import org.junit.Test
import org.junit.runner.RunWith
import com.torvinor.remember.ui.day.DayListTestKit.closeScreens
import com.torvinor.remember.ui.day.DayListTestKit.open
import com.torvinor.remember.ui.day.DayListTestKit.recreate
import org.junit.Assert.assertNull
import org.junit.After
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchAyTest {
    @After
    fun close() { closeScreens(); AppStart.close() }

    private fun search(keyword: String): SearchAy {
        val ay = open(SearchAy::class.java)
        ay.findViewById<EditText>(R.id.etSearch).apply {
            setText(keyword)
            // Firing the keyboard's search action starts the search for the typed keyword.
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        idle()
        return ay
    }

    @Test
    fun theKeywordListsTheDaysWhoseTitleHoldsIt() {
        storeDay("Wedding day")
        storeDay("Exam")
        val ay = search("Wedding")
        assertEquals(listOf("Wedding day"), ay.listExecutor.dataList.map { it.entity.title })
    }

    @Test
    fun theMenusDeleteTrashesTheDayAndItsUndoBringsItBack() {
        val day = storeDay("Trip")
        val ay = search("Trip")
        row(ay, 0).performLongClick()
        // Menu entry 4 trashes the day.
        pickMenu(4)
        assertTrue(stored(day).isdelete)
        assertEquals(0, ay.listExecutor.dataList.size)

        tapSnackbarAction(ay)
        assertFalse(stored(day).isdelete)
        assertEquals(listOf("Trip"), ay.listExecutor.dataList.map { it.entity.title })
    }

    @Test
    fun twoDaysTrashedInARowLeaveTheThirdWhichTheRecreatedScreenKeepsWithoutTheOldResult() {
        listOf("Trip 1", "Trip 2", "Trip 3").forEach { storeDay(it) }
        val ay = search("Trip")
        // Each round trashes row 1. From three rows, the first round removes the second and the
        // next removes the former third, which has moved up into row 1; the first row is kept.
        repeat(2) {
            row(ay, 1).performLongClick()
            pickMenu(4)
        }
        val kept = ay.listExecutor.dataList.map { it.entity.title }
        assertEquals(1, kept.size)

        val again = recreate(ay)
        assertEquals(kept, again.listExecutor.dataList.map { it.entity.title })
        // The recreated screen shows no snackbar action for the earlier trash.
        assertNull(again.findViewById(com.google.android.material.R.id.snackbar_action))
    }

    @Test
    fun theMenusArchiveTakesTheDayOutOfTheResultsAndItsUndoBringsItBack() {
        val day = storeDay("Trip")
        val ay = search("Trip")
        row(ay, 0).performLongClick()
        // Menu entry 1 archives the day.
        pickMenu(1)
        assertTrue(stored(day).isarchived)
        assertEquals(0, ay.listExecutor.dataList.size)

        tapSnackbarAction(ay)
        assertFalse(stored(day).isarchived)
        assertEquals(listOf("Trip"), ay.listExecutor.dataList.map { it.entity.title })
    }

    @Test
    fun theResultsFollowTheSavedSortOrder() {
        val order = storeDaysInTheSavedOrder("Exam")
        assertEquals(order, search("Exam").listExecutor.dataList.map { it.entity.title })
    }

    @Test
    fun aDayTrashedFromTheResultsIsGoneFromTheHomeListOnBack() {
        val day = storeDay("Cruise")
        // Home is started first and waits until it lists the day, so the later removal reflects
        // the trash.
        val home = AppStart.start { (it as Main3Ay).getCurrentAdapter().dataList.indexOf(day) >= 0 } as Main3Ay
        val ay = search("Cruise")
        row(ay, 0).performLongClick()
        pickMenu(4)
        // Going back lets home react to the trash, and settle then waits for its list to drop the
        // day.
        ay.onBackPressed()
        AppStart.settle { home.getCurrentAdapter().dataList.indexOf(day) < 0 }
        assertEquals(-1, home.getCurrentAdapter().dataList.indexOf(day))
    }
}
