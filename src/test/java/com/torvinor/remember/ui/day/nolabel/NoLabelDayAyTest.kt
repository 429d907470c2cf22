/*
 * Checks that the no-label screen lists a day with no tag and leaves out a day linked to a tag.
 * Both days are stored first, then a new tag is inserted and tied to one of them before the screen
 * opens. The test waits until the untagged day shows before reading the list.
 */
package com.torvinor.remember.ui.day.nolabel

import app.main.UserSession
import app.repository.Repositories
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import com.torvinor.remember.ui.splash.AppStart
import com.torvinor.repository.entity.dto.TagDTO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.torvinor.remember.ui.day.DayListTestKit.closeScreens
import com.torvinor.remember.ui.day.DayListTestKit.open
import org.junit.After
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class NoLabelDayAyTest {
    @After
    fun close() = closeScreens()

    @Test
    fun listsTheDaysWithoutALabelAndLeavesTheLabelledOut() {
        val untagged = storeDay("Untagged")
        val labelled = storeDay("Labelled")
        val work = TagDTO(id = UUID.randomUUID().toString(), name = "Work", uid = UserSession.currentUserId())
        runBlocking {
            Repositories.instance.getTagDao().insertTag(work)
            Repositories.instance.getDayTagDao().addDayTag(work.uid, labelled.id, work.id, false)
        }
        val ay = open(NoLabelDayAy::class.java)
        // Waiting for the untagged day avoids asserting on a list that has not loaded yet; the
        // labelled day is then checked against the same snapshot.
        AppStart.settle { ay.listExecutor.dataList.any { it.entity.id == untagged.id } }
        val ids = ay.listExecutor.dataList.map { it.entity.id }
        assertTrue(untagged.id in ids)
        assertFalse(labelled.id in ids)
    }
}
