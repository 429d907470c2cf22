/*
 * Tests ArchiveAy through DayListTestKit: days are stored with isarchived set, the screen is
 * opened, and rows are acted on through their long-press menu. Menu item 1 cancels the archive and
 * item 4 deletes. Each action is checked in the store and in listExecutor.dataList, then undone
 * through the snackbar action. closeScreens runs after every test so that screens opened in one
 * test are destroyed before the next.
 */
package com.torvinor.remember.ui.day.archive

import com.torvinor.remember.ui.day.DayListTestKit.idle
import com.torvinor.remember.ui.day.DayListTestKit.indexOf
import com.torvinor.remember.ui.day.DayListTestKit.pickMenu
import com.torvinor.remember.ui.day.DayListTestKit.row
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import com.torvinor.remember.ui.day.DayListTestKit.stored
import com.torvinor.remember.ui.day.DayListTestKit.tapSnackbarAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.torvinor.remember.ui.day.DayListTestKit.storeDaysInTheSavedOrder
import org.junit.Test
import org.junit.runner.RunWith
import com.torvinor.remember.ui.day.DayListTestKit.closeScreens
import com.torvinor.remember.ui.day.DayListTestKit.open
import org.junit.After
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArchiveAyTest {
    @After
    fun close() = closeScreens()

    private fun openArchive(): ArchiveAy = open(ArchiveAy::class.java)

    @Test
    fun listsTheArchivedDaysOnly() {
        // indexOf here is the kit's extension, which matches on entity id and gives -1 for a day
        // that is not in the list.
        val archived = storeDay("Old job") { isarchived = true }
        val other = storeDay("Holiday")
        val list = openArchive().listExecutor.dataList
        assertTrue(list.indexOf(archived) >= 0)
        assertEquals(-1, list.indexOf(other))
    }

    @Test
    fun cancelArchiveTakesTheDayOutOfTheArchiveAndItsUndoPutsItBack() {
        val day = storeDay("Old flat") { isarchived = true }
        val ay = openArchive()
        row(ay, ay.listExecutor.dataList.indexOf(day)).performLongClick()
        // Item 1 of the bottom menu is the one that cancels the archive.
        pickMenu(1)
        assertFalse(stored(day).isarchived)
        assertEquals(-1, ay.listExecutor.dataList.indexOf(day))

        tapSnackbarAction(ay)
        assertTrue(stored(day).isarchived)
        assertTrue(ay.listExecutor.dataList.indexOf(day) >= 0)
    }

    @Test
    fun deleteTrashesTheArchivedDayAndItsUndoRestoresIt() {
        val day = storeDay("Old car") { isarchived = true }
        val ay = openArchive()
        row(ay, ay.listExecutor.dataList.indexOf(day)).performLongClick()
        // Item 4 trashes the day: it stays in the store with isdelete set and only leaves the
        // list.
        pickMenu(4)
        assertTrue(stored(day).isdelete)
        assertEquals(-1, ay.listExecutor.dataList.indexOf(day))

        tapSnackbarAction(ay)
        assertFalse(stored(day).isdelete)
        assertTrue(ay.listExecutor.dataList.indexOf(day) >= 0)
    }

    @Test
    fun cancelArchiveThenDeleteOnTheNextRowBothTakeEffect() {
        val days = listOf(storeDay("Old flat") { isarchived = true }, storeDay("Old car") { isarchived = true })
        val ay = openArchive()
        // Once the first row is unarchived it leaves the list, so position 0 then holds the other
        // day and the second long-press acts on it.
        row(ay, 0).performLongClick()
        pickMenu(1)
        row(ay, 0).performLongClick()
        pickMenu(4)
        val now = days.map { stored(it) }
        // Accepts the two outcomes in either order: one day is back outside the archive and not
        // deleted, the other is deleted.
        assertTrue(now.any { !it.isarchived && !it.isdelete } && now.any { it.isdelete })
        assertTrue(ay.listExecutor.dataList.isEmpty())
    }

    @Test
    fun listsTheArchivedDaysInTheSavedSortOrder() {
        // The kit saves a sort order and stores "Old 10" and "Old 40", returning the titles in the
        // order expected here: "Old 40", then "Old 10".
        val order = storeDaysInTheSavedOrder("Old") { isarchived = true }
        assertEquals(order, openArchive().listExecutor.dataList.map { it.entity.title })
    }
}
