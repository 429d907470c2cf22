/*
 * Offers an update through SilentUpdate.update over a plain AppCompatActivity. It checks that no
 * download is requested while the dialog is only shown, and that pressing its positive button
 * queues exactly one DownloadManager request for the given APK address.
 */
package com.torvinor.silentupdate

import android.app.DownloadManager
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SilentUpdateTest {

    @Test
    fun anOfferedUpdateAsksOnThePageAndHandsTheApkDownloadToTheSystem() {
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SilentUpdate.update {
            title = "New version"
            apkUrl = "https://downloads.example/countdown-0.1.3.apk"
            latestVersion = "0.1.3"
            msg = "V 0.1.3\nFixes"
        }
        // The most recently shown dialog is taken as the update prompt and must be a
        // MaterialDialog.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The shadow counts requests handed to the system DownloadManager, which is how the test
        // sees the download without any network.
        val downloads = shadowOf(page.getSystemService(DownloadManager::class.java))
        assertEquals(0, downloads.requestCount)

        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(1, downloads.requestCount)
        // Request 0 is the first and only request queued by the button.
        val request = shadowOf(downloads.getRequest(0))
        assertEquals("https://downloads.example/countdown-0.1.3.apk", request.uri.toString())
    }
}
