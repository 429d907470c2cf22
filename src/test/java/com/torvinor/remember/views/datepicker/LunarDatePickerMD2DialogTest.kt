/*
 * Drives the day-edit screen in a time zone where China's calendar is already a day ahead. The
 * test picks a lunar date on the picker's three wheels, saves the day and reads it back from the
 * day store, checking both the picker's title and the stored solar date. The @After method puts
 * back the picker style and the default zone after each test. Helpers step the main looper until a
 * condition holds, search a view tree for a text, and call a wheel's change listener as a real
 * turn would.
 */
package com.torvinor.remember.views.datepicker

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import app.repository.Repositories
import app.util.AppUtils
import com.torvinor.center.views.MDInputView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNumberPicker
import java.time.Duration
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class LunarDatePickerMD2DialogTest {

    private val settings = Repositories.instance.getSettingsDao()
    private val zone = TimeZone.getDefault()

    @After
    fun backToTheDefaultPicker() {
        settings.editAppShare { calendarPickerStyle = 0 }
        TimeZone.setDefault(zone)
    }

    /** A zone west of China's UTC+8 where it is now about 23:50, so that China is a day ahead; kept above GMT-16,
     *  where even midnight here would be the next day in China. */
    private fun lateEveningZone(): TimeZone {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Minutes from the current UTC time to 23:50, wrapped into 0 to 1439. For example, at
        // 10:00 UTC this is (1430 - 600 + 1440) % 1440 = 830.
        val minutes = (23 * 60 + 50 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 24 * 60) % (24 * 60)
        // Offsets above +7:50 are moved a day back, so 830 becomes -610 (UTC-10:10, where it is
        // 23:50 while China is at 18:00 the next day). The result is clamped at -15:59 and
        // converted to milliseconds.
        return SimpleTimeZone((if (minutes > 7 * 60 + 50) minutes - 24 * 60 else minutes).coerceAtLeast(-(15 * 60 + 59)) * 60_000, "late evening")
    }

    private fun idleUntil(done: () -> Boolean) {
        // Runs at most 300 steps of 50 ms, 15 seconds of looper time, and returns at the first
        // step where done holds. If done never holds it returns without failing.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
        }
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * string, or null when none does.
     */
    private fun View.findText(text: String): TextView? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(text) }.firstOrNull()
        else -> null
    }

    /** Turns [wheel] to [value] as a finger does: the wheel's change listener hears of it. */
    private fun turn(wheel: NumberPicker, value: Int) {
        // Setting value alone does not call the listener, so the listener stored on the wheel is
        // fetched from Robolectric's shadow and called with the old and new values.
        val old = wheel.value
        wheel.value = value
        Shadow.extract<ShadowNumberPicker>(wheel).onValueChangeListener.onValueChange(wheel, old, value)
    }

    @Test
    fun aLunarNewYearPickedOnTheWheelsLateInTheEveningWestOfChinaIsTitledAndSavedAsThatDay() {
        // Set before the activity is built, so everything the screen creates works in this zone.
        TimeZone.setDefault(lateEveningZone())
        // The cast below relies on calendarPickerStyle = 1 making the date row open
        // LunarDatePickerMD2Dialog.
        settings.editAppShare { everShowDayModifyGuildOne = true; calendarPickerStyle = 1 }
        val activity = Robolectric.buildActivity(DayModifyAy::class.java, Intent().putExtra("position", 3)).setup().get()
        activity.findViewById<MDInputView>(R.id.itemTitle).text = "Spring Festival"
        // The start date is switched to lunar before the picker opens, so the picker shows lunar
        // wheels.
        activity.findViewById<View>(R.id.switchStartLunar).performClick()

        activity.findViewById<View>(R.id.linStartDate).performClick()
        // The dialog is added through the fragment manager after the click, so the test polls for
        // its tag instead of reading it at once.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("DatePickerDialog") is LunarDatePickerMD2Dialog }
        val picker = activity.supportFragmentManager.findFragmentByTag("DatePickerDialog") as LunarDatePickerMD2Dialog
        // The first three children of the date picker are taken as the year, month and day wheels,
        // in that order.
        val wheels = picker.requireView().findViewById<ViewGroup>(R.id.datePicker).let { v -> (0..2).map { v.getChildAt(it) as NumberPicker } }
        // The lunar year 2024, its first month (the first of the year's months), its first day
        turn(wheels[0], 2024)
        turn(wheels[1], 0)
        turn(wheels[2], 1)
        val title = picker.requireView().findViewById<TextView>(R.id.tvTime).text.toString()
        // The title is passed as the assertion message, so a failure shows what was actually
        // drawn.
        assertTrue(title, title.startsWith("二〇二四年正月初一(2.10)"))
        picker.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        // Confirming closes the dialog asynchronously, and the save button is looked up only after
        // the tag is gone.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("DatePickerDialog") == null }

        activity.window.decorView.findText(activity.getString(R.string.module_day_modify_save))!!.performClick()
        idleUntil { activity.isFinishing }

        // single() fails unless exactly one stored day has this title.
        val saved = runBlocking { Repositories.instance.getDayDao().getDaysByTagSearch(null).result!! }.single { it.title == "Spring Festival" }
        // The stored time is read in the default zone, which is still the late-evening zone, so a
        // date shifted by China's day ahead would show up here as 11 February.
        val date = Calendar.getInstance().apply { time = AppUtils.parseDate(saved.target_time)!! }
        // The lunar new year of 2024 fell on 10 February.
        assertEquals(listOf(2024, Calendar.FEBRUARY, 10), listOf(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)))
        assertTrue(saved.islunar)
    }
}
