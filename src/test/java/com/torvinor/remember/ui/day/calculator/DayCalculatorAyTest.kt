/*
 * Tests the tabs of DayCalculatorAy by picking dates through DatePickerMD2Dialog and reading the
 * result text. tab builds a fresh activity and returns its single fragment of the requested type.
 * pick taps a row, waits until a new date picker is the latest dialog, sets its selectedCalendar,
 * and taps confirm. The interval tab is checked for total days, for months and leftover days, and
 * for a month-end span; the hour tab is checked for the time picker that follows the date.
 */
package com.torvinor.remember.ui.day.calculator

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvinor.center.views.MDTextView
import com.torvinor.countdownday.R
import com.torvinor.remember.views.datepicker.DatePickerMD2Dialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DayCalculatorAyTest {

    /**
     * Runs 50 ms of looper time per step, up to 300 steps, without real sleeps, and gives up
     * silently, leaving any failure to the asserts.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
        }
    }

    private inline fun <reified T : Fragment> tab(): T {
        val activity = Robolectric.buildActivity(DayCalculatorAy::class.java).setup().get()
        // single() throws unless the activity holds exactly one fragment of type T.
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Taps [row], which opens the date picker, and confirms [year]-[month]-[day] in it. */
    private fun pick(row: View, year: Int, month: Int, day: Int) {
        // The earlier dialog is kept so that the wait below does not accept a picker left over
        // from a previous pick.
        val before = ShadowDialog.getLatestDialog()
        row.performClick()
        idleUntil { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog() is DatePickerMD2Dialog }
        val picker = ShadowDialog.getLatestDialog() as DatePickerMD2Dialog
        // Only year, month and day are set; the time of day stays at the moment the calendar was
        // created.
        picker.selectedCalendar = Calendar.getInstance().apply { set(year, month, day) }
        picker.findViewById<View>(R.id.tvConfirm)!!.performClick()
        idleUntil { !picker.isShowing }
    }

    @Test
    fun theIntervalTabCountsTheDaysBetweenThePickedDates() {
        val interval = tab<DayCalculator2Ft>()
        val view = interval.requireView()
        pick(view.findViewById(R.id.linStartDate), 2024, Calendar.JANUARY, 1)
        pick(view.findViewById(R.id.linEndDate), 2024, Calendar.MARCH, 1)

        // 2024 is a leap year: 31 days of January and 29 of February
        assertEquals("60 ${interval.getString(R.string.module_num_format_day_plural)}", view.findViewById<TextView>(R.id.tvDiffDaysValue).text.toString())
    }

    @Test
    fun theMonthsAndDaysRowKeepsTheDaysLeftOverAfterTheMonths() {
        val interval = tab<DayCalculator2Ft>()
        val view = interval.requireView()
        pick(view.findViewById(R.id.linStartDate), 2024, Calendar.JANUARY, 1)
        // January 1 to March 15 is two whole months to March 1, then 14 more days, giving "2
        // months 14 days" in the plural formats.
        pick(view.findViewById(R.id.linEndDate), 2024, Calendar.MARCH, 15)

        val expected = "2 ${interval.getString(R.string.module_num_format_month_plural)} 14 ${interval.getString(R.string.module_num_format_day_plural)}"
        assertEquals(expected, view.findViewById<TextView>(R.id.tvDiffMonthDayValue).text.toString())
    }

    @Test
    fun fromTheLastOfJanuaryToTheFirstOfMarchIsTwentyNineDaysNotAMonthLessTwoDays() {
        val interval = tab<DayCalculator2Ft>()
        val view = interval.requireView()
        // In 2023, January 31 to February 28 is 28 days, and one more reaches March 1. The text
        // expected is 29 days with no month part.
        pick(view.findViewById(R.id.linStartDate), 2023, Calendar.JANUARY, 31)
        pick(view.findViewById(R.id.linEndDate), 2023, Calendar.MARCH, 1)

        assertEquals("29 ${interval.getString(R.string.module_num_format_day_plural)}", view.findViewById<TextView>(R.id.tvDiffYearMonthDay).text.toString())
    }

    @Test
    fun theHourTabTakesTheStartTimeFromTheTimePickerAfterTheDate() {
        val hours = tab<DayCalculator3Ft>()
        val view = hours.requireView()
        pick(view.findViewById(R.id.linStartDate), 2024, Calendar.JANUARY, 1)
        // Confirming the date on the hour tab opens a TimePickerDialog; the wait lasts until that
        // picker is the latest dialog.
        idleUntil { ShadowDialog.getLatestDialog() is TimePickerDialog }
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(9, 30)
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !time.isShowing }

        // The start row shows the picked date and time together, as in "2024/01/01 09:30".
        assertEquals("2024/01/01 09:30", view.findViewById<MDTextView>(R.id.itemStartDate).text)
    }
}
