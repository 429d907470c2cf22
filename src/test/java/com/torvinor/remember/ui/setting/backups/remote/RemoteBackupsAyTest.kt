/*
 * Exercises the remote-backups screens against a WebDAV server that scripts/webdav.sh runs over a
 * local folder. Each test first lays out the server's files under dir with startServer. It then
 * either goes through the account screen with connect, or saves the account straight into settings
 * and opens the list with backupsScreen. Every activity goes through open, so stopServer can close
 * them all before it stops the server. The account is always reader/secret, which matches what
 * startServer passes to the script.
 */
package com.torvinor.remember.ui.setting.backups.remote

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.main.UserSession
import app.network.DataBoxes
import app.repository.Repositories
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.backups.remote.set.RemoteBackupsSetAy
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.repository.entity.dto.AuthDTO
import com.torvinor.repository.entity.dto.DayDTO
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class RemoteBackupsAyTest {
    // The WebDAV server of scripts/webdav.sh (apache2 with mod_dav_fs) serves this folder's files/ on this machine.
    private val dir = File("target/webdav-test")
    /**
     * A getter, so each use fetches the settings DAO from the current Repositories instance
     * instead of one captured when the test object was built.
     */
    private val settings get() = Repositories.instance.getSettingsDao()
    /**
     * Holds the controller of every screen opened in a test; stopServer closes each one.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()

    /** [type] started; it is closed after the test, so no later test's recreate meets it. */
    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).also { screens.add(it) }.setup().get()

    private fun webdav(vararg args: String): String {
        // The script path is relative, so the tests must run with the project root as the working
        // directory.
        val process = ProcessBuilder(listOf("bash", "scripts/webdav.sh") + args).start()
        // Stdout is read to its end and trimmed; a nonzero exit fails the check with the script's
        // stderr as the message, and otherwise the stdout text is returned.
        val out = process.inputStream.bufferedReader().readText().trim()
        check(process.waitFor() == 0) { process.errorStream.bufferedReader().readText() }
        return out
    }

    /** Starts the server with [files] on it (a name ending in "/" is a folder; a file holds its own name). */
    private fun startServer(vararg files: String): String {
        // Removes files left by an earlier test so the server starts with exactly the entries
        // listed.
        dir.deleteRecursively()
        files.forEach {
            // For example, "Remember/Backups/2026.mdb" creates both folders and a file whose text
            // is 2026.mdb, which the share test later reads back; "dav/" creates only a folder.
            File(dir, "files/$it").run { if (it.endsWith("/")) mkdirs() else { parentFile!!.mkdirs(); writeText(name) } }
        }
        // Passes the folder and the reader/secret account to the script; callers use its printed
        // output as the server's base URL.
        return webdav(dir.path, "reader", "secret")
    }

    /** The remote-backups screen, signed in and set up for the server at [url], once its list has loaded. */
    private fun backupsScreen(url: String): RemoteBackupsAy {
        UserSession.saveToken(AuthDTO("token"))
        settings.editAppShare { webDavUrl = url; webDavAct = "reader"; webDavPwd = "secret" }
        val activity = open(RemoteBackupsAy::class.java)
        // Waits until the view model's backupList holds a value, meaning the first listing from
        // the server has come back.
        idleUntil { activity.getViewModel().backupList.value != null }
        return activity
    }

    /** Taps the backup in [row], then the item menu's entry [menu] (restore, delete, share). */
    private fun RemoteBackupsAy.pickFromBackupMenu(row: Int, menu: Int) {
        // Both clicks use clickRow; the second works on the menu dialog's own list, which has the
        // same mRecyclerView id.
        findViewById<RecyclerView>(R.id.mRecyclerView).clickRow(row)
        (ShadowDialog.getLatestDialog() as BottomMenusDialog).findViewById<RecyclerView>(R.id.mRecyclerView)!!.clickRow(menu)
    }

    @After
    fun stopServer() {
        // Every opened screen is paused, stopped and destroyed before the server goes down.
        screens.forEach { it.pause().stop().destroy() }
        webdav("stop", dir.path)
    }

    private fun RecyclerView.clickRow(position: Int) {
        // Without measure and layout the list has no view holders, so
        // findViewHolderForAdapterPosition would return null and the !! would throw.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Connects from the account screen, with no account saved before, to [url] as reader/secret. */
    private fun connect(url: String): Activity {
        // Blanks the saved account so the screen starts without earlier values.
        settings.editAppShare { webDavUrl = ""; webDavAct = ""; webDavPwd = "" }
        val activity = open(RemoteBackupsSetAy::class.java)
        idleUntil { true }
        activity.findViewById<EditText>(R.id.etUrl).setText(url)
        activity.findViewById<EditText>(R.id.etAct).setText("reader")
        activity.findViewById<EditText>(R.id.etPwd).setText("secret")

        activity.findViewById<View>(R.id.btnConnect).performClick()
        // The test treats the screen finishing itself as the sign that the connection attempt is
        // complete.
        idleUntil { activity.isFinishing }
        return activity
    }

    @Test
    fun connectingToTheServerCreatesTheBackupFolderSavesTheAccountAndReturnsOk() {
        val url = startServer()
        val activity = connect(url)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf(url, "reader", "secret"), settings.loadAppShare().run { listOf(webDavUrl, webDavAct, webDavPwd) })
        // The backup folder must exist under the server's files root, at Remember/Backups.
        assertTrue(File(dir, "files/Remember/Backups").isDirectory)
    }

    @Test
    fun anAddressWithoutTheEndSlashGetsTheBackupFolderInsideItsOwnFolder() {
        // The dav folder exists and the address is given without its closing slash, for example
        // base plus "dav"; the backup folder must then land inside dav.
        val url = startServer("dav/") + "dav"
        connect(url)

        assertTrue(File(dir, "files/dav/Remember/Backups").isDirectory)
        // the backups are put under the saved address
        assertEquals("$url/", settings.loadAppShare().webDavUrl)
    }

    @Test
    fun aBackupIsUploadedListedAndRestoredFromTheServer() {
        DataBoxes.daybox.put(DayDTO(id = UUID.randomUUID().toString(), title = "Wedding"))
        val activity = backupsScreen(startServer("Remember/Backups/"))
        val vm = activity.getViewModel()

        activity.findViewById<View>(R.id.fabAdd).performClick()
        idleUntil { activity.getAdapter().dataList.isNotEmpty() }
        // Each list entry is a pair whose first element is the backup's file name on the server.
        val name = activity.getAdapter().dataList.single().first
        val db = File(vm.dbPath)
        val backedUp = db.readBytes()
        assertArrayEquals(backedUp, File(dir, "files/Remember/Backups/$name").readBytes())

        // A day added after the backup; the restore downloads the file again, as on another phone.
        DataBoxes.daybox.put(DayDTO(id = UUID.randomUUID().toString(), title = "Exam"))
        // backupDir and the name are joined with no separator, so backupDir is expected to end
        // with one.
        File(vm.backupDir + name).delete()
        // Row 0 is the only backup; menu entry 0 is restore.
        activity.pickFromBackupMenu(0, 0)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // The bytes are compared only after restoreResult turns true.
        idleUntil { vm.restoreResult.value == true }

        assertArrayEquals(backedUp, db.readBytes())
    }

    @Test
    fun aBackupDeletedFromTheMenuLeavesTheServerAndTheList() {
        val activity = backupsScreen(startServer("Remember/Backups/2026.mdb", "Remember/Backups/notes.txt"))
        // only the .mdb files on the server are backups
        assertEquals(listOf("2026.mdb"), activity.getAdapter().dataList.map { it.first })

        // Menu entry 1 is delete; the empty list shows that the row went away, and the file check
        // below shows that the server copy went too.
        activity.pickFromBackupMenu(0, 1)
        idleUntil { activity.getAdapter().dataList.isEmpty() }

        assertFalse(File(dir, "files/Remember/Backups/2026.mdb").exists())
    }

    @Test
    fun bothBackupsOnTheServerShowOnOneScreen() {
        val list = backupsScreen(startServer("Remember/Backups/2025.mdb", "Remember/Backups/2026.mdb")).findViewById<RecyclerView>(R.id.mRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Row 1 must have a view holder whose bottom lies within the list's 1920 px height, so
        // both rows fit on one screen.
        assertTrue(list.findViewHolderForAdapterPosition(1)!!.itemView.bottom < list.height)
    }

    @Test
    fun aSharedBackupIsDownloadedAndOfferedToOtherApps() {
        val activity = backupsScreen(startServer("Remember/Backups/2026.mdb"))

        // Menu entry 2 is share.
        activity.pickFromBackupMenu(0, 2)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        // The started activity carries the send intent in EXTRA_INTENT, and the file travels in
        // that intent's EXTRA_STREAM.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val file = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // startServer wrote each file's own name as its text, so reading 2026.mdb back shows that
        // the shared URI holds the file downloaded from the server.
        assertEquals("2026.mdb", activity.contentResolver.openInputStream(file)!!.reader().readText())
    }
}
