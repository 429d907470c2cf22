/*
 * Drives the about screen's version check against a local ApiServer, whose address reaches the app
 * through the api.base.url system property. On the first tap the server reports the installed
 * version, and the test expects the already-latest snackbar. The test then edits the server's
 * versions object in place so the next answer offers 0.1.3, and expects a MaterialDialog that
 * shows it. The dialog's positive button must queue a DownloadManager request for the server's
 * downloadUrl. The finally block stops the server and clears the property so later tests do not
 * inherit them.
 */
package com.torvinor.remember.ui.setting.about

import android.app.DownloadManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AboutAppAyTest {

    @Test
    fun theInstalledVersionIsTheLatestAndANewerOneIsOffered() {
        val server = ApiServer().start()
        System.setProperty("api.base.url", server.url)
        try {
            val page = Robolectric.buildActivity(AboutAppAy::class.java).setup().get()
            // Reads the snackbar text each time it is called, so it is null until a snackbar has
            // been shown; the wait below polls for exactly that.
            val notice = { page.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }

            // the server's version is the installed 0.1.2
            page.findViewById<View>(R.id.tvCheckVersion).performClick()
            idleUntil { notice() != null }
            assertEquals(page.getString(R.string.module_about_app_is_new_version_already), notice())

            // The server's data object is edited while the server runs, so the next response
            // carries the newer version without a restart.
            server.data["versions"].asJsonObject.addProperty("newVersion", "0.1.3")
            // Moves the main looper 700 ms ahead and runs any delayed tasks that fall due in that
            // span before the second tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
            page.findViewById<View>(R.id.tvCheckVersion).performClick()
            idleUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            assertEquals("V 0.1.3\nThe current version.", dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())

            // Update hands the server's download address to the system's download manager
            dialog.getActionButton(WhichButton.POSITIVE).performClick()
            // Index 0 means the download has to be the first request queued with the shadow
            // DownloadManager in this test.
            assertEquals(server.data["versions"].asJsonObject["downloadUrl"].asString,
                shadowOf(shadowOf(page.getSystemService(DownloadManager::class.java)).getRequest(0)).uri.toString())
        } finally {
            server.stop()
            System.clearProperty("api.base.url")
        }
    }
}
