/*
 * Checks two widget setting rows: the battery row starts, for a result, the system request to
 * ignore battery optimizations for this package, and the recents switch saves
 * excludeFromRecentTask as true.
 */
package com.torvinor.remember.ui.setting.widget

import android.os.Looper
import android.provider.Settings
import android.view.View
import app.repository.Repositories
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingWidgetAyTest {

    @Test
    fun theBatteryRowAsksForTheExemptionAndTheRecentsSwitchIsSaved() {
        val settings = Repositories.instance.getSettingsDao()
        settings.editAppShare { excludeFromRecentTask = false }
        val page = Robolectric.buildActivity(SettingWidgetAy::class.java).setup().get()

        page.findViewById<View>(R.id.linIgnoreBattery).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The request started for a result is read here, and its intent holds the action and data
        // checked below.
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.action)
        // The data must be "package:" followed by this app's own package name.
        assertEquals("package:${page.packageName}", request.intent.dataString)

        page.findViewById<View>(R.id.switchRemoveFromTask).performClick()
        // The flag started as false, so one click sets it to true.
        assertEquals(true, settings.loadAppShare().excludeFromRecentTask)
    }
}
