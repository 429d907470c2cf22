package com.torvinor.remember.ui.day.archive

import com.torvinor.remember.ui.day.DayListTestKit.idle
import com.torvinor.remember.ui.day.DayListTestKit.indexOf
import com.torvinor.remember.ui.day.DayListTestKit.pickMenu
import com.torvinor.remember.ui.day.DayListTestKit.row
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import com.torvinor.remember.ui.day.DayListTestKit.stored
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
        val archived = storeDay("Old job") { isarchived = true }
        val other = storeDay("Holiday")
        val list = openArchive().listExecutor.dataList
        assertTrue(list.indexOf(archived) >= 0)
        assertEquals(-1, list.indexOf(other))
    }

    @Test
    fun cancelArchiveTakesTheDayOutOfTheArchive() {
        val day = storeDay("Old flat") { isarchived = true }
        val ay = openArchive()
        row(ay, ay.listExecutor.dataList.indexOf(day)).performLongClick()
        pickMenu(1)
        assertFalse(stored(day).isarchived)
        assertEquals(-1, ay.listExecutor.dataList.indexOf(day))
    }

    @Test
    fun deleteTrashesTheArchivedDay() {
        val day = storeDay("Old car") { isarchived = true }
        val ay = openArchive()
        row(ay, ay.listExecutor.dataList.indexOf(day)).performLongClick()
        pickMenu(4)
        assertTrue(stored(day).isdelete)
        assertEquals(-1, ay.listExecutor.dataList.indexOf(day))
    }
}
