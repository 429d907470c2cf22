/*
 * Fills in and saves a new day through the edit screen, and checks that the card colour sheet
 * lists its colours. The tests click rows to open dialogs, set the date picker's calendar
 * directly, and press confirm and save. They poll the main looper until the expected dialog or
 * state appears. The saved day is then read back from the day store and compared with what was
 * entered. A settings flag is set before each screen is built.
 */
package com.torvinor.remember.ui.day.modify

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.repository.Repositories
import app.util.AppUtils
import androidx.recyclerview.widget.RecyclerView
import com.torvinor.center.views.MDInputView
import com.torvinor.countdownday.R
import com.torvinor.remember.views.ColorPickerDialog
import com.torvinor.remember.views.datepicker.DatePickerMD2Dialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DayModifyAyTest {

    /**
     * Polls up to 300 times. Each round advances the main looper by 50 ms and, while done is
     * false, sleeps 10 ms of real time so background work can progress, which gives at most about
     * 15 s of looper time. It returns without failing, so the following assertions report a
     * timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * Searches the view tree depth first for the first TextView whose text equals the given
     * string, and returns null when none matches.
     */
    private fun View.findText(text: String): TextView? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(text) }.firstOrNull()
        else -> null
    }

    @Test
    fun aNewDayTitledAndDatedThroughTheScreenIsSavedToTheStore() {
        Repositories.instance.getSettingsDao().editAppShare { everShowDayModifyGuildOne = true }
        // The position extra is not used to find the day; the screen has to return it unchanged in
        // its result.
        val activity = Robolectric.buildActivity(DayModifyAy::class.java, Intent().putExtra("position", 3)).setup().get()

        activity.findViewById<MDInputView>(R.id.itemTitle).text = "Driving test"
        activity.findViewById<View>(R.id.linStartDate).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is DatePickerMD2Dialog }
        val picker = ShadowDialog.getLatestDialog() as DatePickerMD2Dialog
        picker.selectedCalendar = Calendar.getInstance().apply { set(2031, Calendar.JUNE, 1) }
        picker.findViewById<View>(R.id.tvConfirm)!!.performClick()
        idleUntil { activity.findViewById<TextView>(R.id.tvStartDateValue).text.isNotBlank() }

        // Searching from the decor view covers the whole window, toolbar included, for the control
        // labelled save.
        activity.window.decorView.findText(activity.getString(R.string.module_day_modify_save))!!.performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(3, shadowOf(activity).resultIntent.getIntExtra("position", -1))
        // Reads every day with a null tag filter and expects exactly one with this title; single
        // fails on none or on duplicates.
        val saved = runBlocking { Repositories.instance.getDayDao().getDaysByTagSearch(null).result!! }.single { it.title == "Driving test" }
        val date = Calendar.getInstance().apply { time = AppUtils.parseDate(saved.target_time)!! }
        assertEquals(listOf(2031, Calendar.JUNE, 1), listOf(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)))
        assertTrue(saved.id.isNotBlank())
    }

    /**
     * A 1200dp-tall screen lets the sheet lay out all its items. A RecyclerView's childCount
     * counts only the views it has attached, so a shorter screen could show fewer than twelve.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    fun theCardColourSheetShowsItsTwelveColours() {
        Repositories.instance.getSettingsDao().editAppShare { everShowDayModifyGuildOne = true }
        val activity = Robolectric.buildActivity(DayModifyAy::class.java).setup().get()
        activity.findViewById<View>(R.id.linColor).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is ColorPickerDialog }
        val colours = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(12, colours.childCount)
    }
}
