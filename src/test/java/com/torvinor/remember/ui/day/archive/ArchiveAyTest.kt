package com.torvinor.remember.ui.day.archive

import com.torvinor.remember.ui.day.DayListTestKit.idle
import com.torvinor.remember.ui.day.DayListTestKit.pickMenu
import com.torvinor.remember.ui.day.DayListTestKit.row
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import com.torvinor.remember.ui.day.DayListTestKit.stored
import com.torvinor.remember.ui.day.DayListTestKit.tapSnackbarAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArchiveAyTest {
    private fun openArchive(): ArchiveAy = Robolectric.buildActivity(ArchiveAy::class.java).setup().get().also { idle() }

    @Test
    fun listsTheArchivedDaysOnly() {
        storeDay("Old job") { isarchived = true }
        storeDay("Holiday")
        assertEquals(listOf("Old job"), openArchive().listExecutor.dataList.map { it.entity.title })
    }

    @Test
    fun cancelArchiveTakesTheDayOutOfTheArchiveAndItsUndoPutsItBack() {
        val day = storeDay("Old flat") { isarchived = true }
        val ay = openArchive()
        row(ay, 0).performLongClick()
        pickMenu(1)
        assertFalse(stored(day).isarchived)
        assertEquals(0, ay.listExecutor.dataList.size)

        tapSnackbarAction(ay)
        assertTrue(stored(day).isarchived)
        assertEquals(listOf("Old flat"), ay.listExecutor.dataList.map { it.entity.title })
    }

    @Test
    fun deleteTrashesTheArchivedDayAndItsUndoRestoresIt() {
        val day = storeDay("Old car") { isarchived = true }
        val ay = openArchive()
        row(ay, 0).performLongClick()
        pickMenu(4)
        assertTrue(stored(day).isdelete)

        tapSnackbarAction(ay)
        assertFalse(stored(day).isdelete)
        assertEquals(listOf("Old car"), ay.listExecutor.dataList.map { it.entity.title })
    }
}
