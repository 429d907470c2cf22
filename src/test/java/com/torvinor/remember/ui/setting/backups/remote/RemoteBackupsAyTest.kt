package com.torvinor.remember.ui.setting.backups.remote

import android.app.Activity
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class RemoteBackupsAyTest {
    // The WebDAV server of scripts/webdav.sh (apache2 with mod_dav_fs) serves this folder's files/ on this machine.
    private val dir = File("target/webdav-test")
    private val settings get() = Repositories.instance.getSettingsDao()

    private fun webdav(vararg args: String): String {
        val process = ProcessBuilder(listOf("bash", "scripts/webdav.sh") + args).start()
        val out = process.inputStream.bufferedReader().readText().trim()
        check(process.waitFor() == 0) { process.errorStream.bufferedReader().readText() }
        return out
    }

    private fun startServer(vararg folders: String): String {
        dir.deleteRecursively()
        folders.forEach { File(dir, "files/$it").mkdirs() }
        return webdav(dir.path, "reader", "secret")
    }

    @After
    fun stopServer() {
        webdav("stop", dir.path)
    }

    private fun RecyclerView.clickRow(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun connectingToTheServerCreatesTheBackupFolderSavesTheAccountAndReturnsOk() {
        val url = startServer()
        settings.editAppShare { webDavUrl = ""; webDavAct = ""; webDavPwd = "" }
        val activity = Robolectric.buildActivity(RemoteBackupsSetAy::class.java).setup().get()
        idleUntil { true }
        activity.findViewById<EditText>(R.id.etUrl).setText(url)
        activity.findViewById<EditText>(R.id.etAct).setText("reader")
        activity.findViewById<EditText>(R.id.etPwd).setText("secret")

        activity.findViewById<View>(R.id.btnConnect).performClick()
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf(url, "reader", "secret"), settings.loadAppShare().run { listOf(webDavUrl, webDavAct, webDavPwd) })
        assertTrue(File(dir, "files/Remember/Backups").isDirectory)
    }

    @Test
    fun aBackupIsUploadedListedAndRestoredFromTheServer() {
        val url = startServer("Remember/Backups")
        UserSession.saveToken(AuthDTO("token"))
        settings.editAppShare { webDavUrl = url; webDavAct = "reader"; webDavPwd = "secret" }
        DataBoxes.daybox.put(DayDTO(id = UUID.randomUUID().toString(), title = "Wedding"))
        val activity = Robolectric.buildActivity(RemoteBackupsAy::class.java).setup().get()
        val vm = activity.getViewModel()

        activity.findViewById<View>(R.id.fabAdd).performClick()
        idleUntil { activity.getAdapter().dataList.isNotEmpty() }
        val name = activity.getAdapter().dataList.single().first
        val db = File(vm.dbPath)
        val backedUp = db.readBytes()
        assertArrayEquals(backedUp, File(dir, "files/Remember/Backups/$name").readBytes())

        // A day added after the backup; the restore downloads the file again, as on another phone.
        DataBoxes.daybox.put(DayDTO(id = UUID.randomUUID().toString(), title = "Exam"))
        File(vm.backupDir + name).delete()
        activity.findViewById<RecyclerView>(R.id.mRecyclerView).clickRow(0)
        (ShadowDialog.getLatestDialog() as BottomMenusDialog).findViewById<RecyclerView>(R.id.mRecyclerView)!!.clickRow(0)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idleUntil { vm.restoreResult.value == true }

        assertArrayEquals(backedUp, db.readBytes())
    }
}
