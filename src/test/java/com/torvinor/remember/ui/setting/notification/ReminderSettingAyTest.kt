/*
 * Checks that turning calendar reminders on with calendar permissions granted saves
 * openCalendarReminder and starts CalendarInitService through the /service/calendarInit route. It
 * also checks that the calendar setup row becomes visible.
 */
package com.torvinor.remember.ui.setting.notification

import android.Manifest
import android.os.Looper
import android.view.View
import app.repository.Repositories
import com.torvinor.countdownday.R
import com.torvinor.metro.MetroMap
import com.torvinor.remember.service.CalendarInitService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReminderSettingAyTest {

    @Test
    fun turningCalendarRemindersOnSavesItStartsTheCalendarImportAndShowsItsActions() {
        // The route is registered before the page exists so the switch can resolve the service.
        MetroMap.addStation("/service/calendarInit", CalendarInitService::class.java)
        val settings = Repositories.instance.getSettingsDao()
        settings.editAppShare { openCalendarReminder = false }
        val page = Robolectric.buildActivity(ReminderSettingAy::class.java).setup().get()
        shadowOf(page.application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Runs startup work first, so the row's state is checked after the page has settled.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(View.VISIBLE, page.findViewById<View>(R.id.tvInitCalendarReminder).visibility)

        page.findViewById<View>(R.id.switchCalendarReminder).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, settings.loadAppShare().openCalendarReminder)
        // the app's start (the route table's /service/widget) has started the countdown service before
        val started = generateSequence { shadowOf(page.application).nextStartedService }.map { it.component!!.className }.toList()
        // Only the last entry is compared, because earlier services are also in the queue.
        assertEquals(CalendarInitService::class.java.name, started.last())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tvInitCalendarReminder).visibility)
    }
}
