/*
 * Opens DayAddTagAy for a stored day with one stored label, taps that label's row, and waits until
 * the store links the label to the day. It then checks the result the screen sets on back:
 * RESULT_OK, the label id in "tagIds", and the "position" extra echoed back unchanged.
 */
package com.torvinor.remember.ui.day.addtag

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.main.UserSession
import app.repository.Repositories
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.TagDTO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DayAddTagAyTest {

    /**
     * Runs 50 ms of looper time per step, up to 300 steps (15 s of simulated time), with no real
     * sleeping. It returns early once done holds and returns quietly otherwise, leaving any
     * failure to the asserts.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
        }
    }

    @Test
    fun checkingALabelOfAStoredDayLinksThemInTheStore() {
        // The store lives for the whole test run, so the day and label belong to whoever is signed in.
        val uid = UserSession.currentUserId()
        val day = DayDTO(id = UUID.randomUUID().toString(), title = "Graduation", uid = uid, target_time = "2030-07-01T00:00:00.000Z")
        val tag = TagDTO(id = UUID.randomUUID().toString(), name = "School", uid = uid)
        runBlocking {
            Repositories.instance.getDayDao().saveDay(day)
            Repositories.instance.getTagDao().insertTag(tag)
        }
        // The value 2 for position only serves to be checked when the screen echoes it back at the
        // end.
        val activity = Robolectric.buildActivity(DayAddTagAy::class.java, Intent().putExtra("day", day).putExtra("position", 2)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Waits for both adapter items and laid-out children, because the row is looked up among
        // the list's child views.
        idleUntil { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        // single() requires exactly one visible row labelled "School".
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<android.widget.TextView>(R.id.tvLabel).text == "School" }
        row.performClick()
        idleUntil { runBlocking { Repositories.instance.getDayTagDao().listDayTags(uid, day.id) }.isNotEmpty() }

        assertEquals(listOf(tag.id), runBlocking { Repositories.instance.getDayTagDao().listDayTags(uid, day.id) }.map { it.tid })
        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // With one checked label, "tagIds" holds just that label's id.
        assertEquals(tag.id, shadowOf(activity).resultIntent.getStringExtra("tagIds"))
        assertEquals(2, shadowOf(activity).resultIntent.getIntExtra("position", -1))
    }
}
