/*
 * Checks that the lab page's custom-image switch saves useCustomImageUrl as true and that the
 * calendar row starts CalendarActMgrAy.
 */
package com.torvinor.remember.ui.setting.lab

import android.os.Looper
import android.view.View
import app.repository.Repositories
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrAy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LabAyTest {

    @Test
    fun theCustomImageSwitchIsSavedAndTheCalendarRowOpensTheAccounts() {
        val settings = Repositories.instance.getSettingsDao()
        // Starts with the flag off, so a single click must turn it on.
        settings.editAppShare { useCustomImageUrl = false }
        val page = Robolectric.buildActivity(LabAy::class.java).setup().get()

        page.findViewById<View>(R.id.switchCustomImageUrl).performClick()
        assertEquals(true, settings.loadAppShare().useCustomImageUrl)
        page.findViewById<View>(R.id.tvCalendarActMgr).performClick()
        // Runs posted main-looper work before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CalendarActMgrAy::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
