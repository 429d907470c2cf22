/*
 * Exercises the life bar screen: entering a lifetime through an input dialog, and picking a birth
 * date in the solar or lunar calendar. The birth date goes through a list dialog followed by a
 * date picker dialog. Each step clicks a row, idles the main looper so the next dialog is shown,
 * then reads the latest dialog. Results are checked both in the stored settings and in the text
 * and progress shown on screen. One test swaps the default time zone and restores it in a finally
 * block.
 */
package com.torvinor.remember.ui.day.life

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.main.UserSession
import app.repository.Repositories
import app.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.getRecyclerView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.DayListTestKit.row
import com.torvinor.remember.views.datepicker.DatePickerMD2Dialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import core.utils.ext.clearTime
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RenreZaBarAyTest {

    @Test
    fun theLifetimeEnteredIsSavedAndTheLifeBarIsTheShareOfItLived() {
        val settings = Repositories.instance.getSettingsDao()
        settings.editAppShare { everTipWidgetBgPermission = false }
        val born = Calendar.getInstance().apply { add(Calendar.YEAR, -40) }
        // The birthday is stored as text in AppUtils' date format, 40 years before now.
        settings.editRenreZaBar { birthday = AppUtils.formatDate(born.time) }
        // the bar shows a signed-in user's birthday (one an earlier test left) in place of the stored one
        UserSession.updateUser { birthday = "" }
        val activity = Robolectric.buildActivity(RenreZaBarAy::class.java).setup().get()

        activity.findViewById<View>(R.id.linLifetime).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // An empty lifetime leaves the confirm button disabled.
        dialog.getInputField().setText("")
        assertFalse(dialog.getActionButton(WhichButton.POSITIVE).isEnabled)
        dialog.getInputField().setText("80")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The lifetime is stored as a number, while the screen shows it as text.
        assertEquals(80, settings.loadRenreZaBar().lifetime)
        assertEquals("80", activity.findViewById<TextView>(R.id.tvLifetimeValue).text.toString())
        // 40 of 80 years lived
        val progress = activity.findViewById<ProgressBar>(R.id.pbLife).progress
        // The range 49..50, rather than exactly 50, allows the share to round down or fall
        // slightly short, depending on how the screen counts the time lived.
        assertTrue("progress $progress", progress in 49..50)
    }

    /** Picks [date] in the birth date row's solar (0) or lunar (1) calendar. */
    private fun RenreZaBarAy.pickBirthDate(calendarRow: Int, date: Calendar) {
        findViewById<View>(R.id.linBirthDay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first dialog lists the calendars and the row index picks one; the date picker that
        // follows is then the latest dialog.
        row((ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView(), calendarRow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerMD2Dialog
        // Setting the picker's calendar directly bypasses its own controls, and the confirm view
        // then applies the date.
        picker.selectedCalendar = date
        picker.findViewById<View>(R.id.tvConfirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aBirthDatePickedFromItsRowIsSavedAndShownAsADate() {
        val activity = Robolectric.buildActivity(RenreZaBarAy::class.java).setup().get()

        activity.pickBirthDate(0, Calendar.getInstance().apply { set(1990, Calendar.MAY, 20) })

        // The stored birthday is text, so it is parsed back before comparing year, month and day;
        // the month is zero-based, matched by Calendar.MAY.
        val born = Calendar.getInstance().apply { time = AppUtils.parseDate(Repositories.instance.getSettingsDao().loadRenreZaBar().birthday)!! }
        assertEquals(listOf(1990, Calendar.MAY, 20), listOf(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH)))
        // 20 May 1990 was a Sunday, hence the weekday suffix.
        assertEquals("1990-05-20 Sun", activity.findViewById<TextView>(R.id.tvBirthDayValue).text.toString())
    }

    @Test
    fun aLunarBirthDateShowsAsTheLunarDayPickedWestOfChinasZone() {
        val zone = TimeZone.getDefault()
        // A zone west of China's gives the local date a different offset from China's, and the
        // lunar text must still show the day picked; finally restores the original zone for later
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val activity = Robolectric.buildActivity(RenreZaBarAy::class.java).setup().get()

            // clearTime runs before set, so the year, month and day set here are not undone by it.
            activity.pickBirthDate(1, Calendar.getInstance().apply { clearTime(); set(1990, Calendar.MARCH, 15) })

            assertEquals("庚午年 二月十九", activity.findViewById<TextView>(R.id.tvBirthDayValue).text.toString())
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
