/*
 * Checks that tapping the local row on the backups settings screen starts LocalBackupsAy once both
 * storage permissions are granted.
 */
package com.torvinor.remember.ui.setting.backups

import android.Manifest
import android.os.Looper
import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.metro.MetroMap
import com.torvinor.remember.ui.setting.backups.local.LocalBackupsAy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackupsSettingAyTest {

    @Test
    fun theLocalRowOpensTheLocalBackupsOnceStorageIsAllowed() {
        // Registers the route so that navigation to /backups/local resolves to LocalBackupsAy in
        // this test process.
        MetroMap.addStation("/backups/local", LocalBackupsAy::class.java)
        val page = Robolectric.buildActivity(BackupsSettingAy::class.java).setup().get()
        shadowOf(page.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        page.findViewById<View>(R.id.tvLocal).performClick()
        // Runs pending main-looper tasks so any posted navigation has happened before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LocalBackupsAy::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
