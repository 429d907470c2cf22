/*
 * Takes one local backup through its whole cycle. It creates the backup from the floating button
 * and checks that it is a byte-for-byte copy of the database file, named after the app plus a
 * timestamp. After the database changes, it restores the copy through the row's menu and
 * confirmation dialog. It then checks that the process was killed, and that reopening the store
 * after a fresh application onCreate shows only the data from backup time. A second screen
 * instance finally checks that the backups already on disk are listed.
 */
package com.torvinor.remember.ui.setting.backups.local

import android.os.Looper
import android.os.Process
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.DataBoxes
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.repository.entity.dto.DayDTO
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.io.File
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LocalBackupsAyTest {

    @Test
    fun aBackupIsTheStoreCopiedUnderTheAppsNameAndRestoringItPutsItBackForTheNextStart() {
        DataBoxes.daybox.put(DayDTO(id = UUID.randomUUID().toString(), title = "Wedding"))
        val page = Robolectric.buildActivity(LocalBackupsAy::class.java).setup().get()
        val store = File(page.viewModel.dbPath)

        page.findViewById<View>(R.id.fabAdd).performClick()
        // The adapter's first item appears once the backup has been written and the list reloaded.
        idleUntil { page.adapter.getItem(0) != null }
        val backup = File(page.viewModel.backupDir).listFiles()!!.single()
        assertEquals(backup, page.adapter.getItem(0))
        // The name must be the app name, an underscore-separated date, a six-digit time and the
        // .mdb suffix; Regex.escape keeps any special characters in the app name literal.
        assertTrue(backup.name, backup.name.matches(Regex(Regex.escape(page.getString(R.string.app_name)) + "_\\d{4}_\\d{2}_\\d{2}_\\d{6}\\.mdb")))
        assertArrayEquals(store.readBytes(), backup.readBytes())

        DataBoxes.daybox.put(DayDTO(id = UUID.randomUUID().toString(), title = "Exam"))
        // Proves that the second put changed the store file, so the byte equality checked later
        // can only come from the restore.
        assertFalse(store.readBytes().contentEquals(backup.readBytes()))
        val list = page.findViewById<RecyclerView>(R.id.mRecyclerView)
        // A RecyclerView that is not in a laid-out window creates no view holders, so it is
        // measured and laid out at 1080x1920 by hand first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val menu = ShadowDialog.getLatestDialog() as BottomMenusDialog
        // Invokes the menu's click listener directly with its first entry, which here leads to the
        // restore confirmation dialog.
        menu.itemClickListener!!.invoke(menu.menus[0], 0)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idleUntil { store.readBytes().contentEquals(backup.readBytes()) }
        assertArrayEquals(backup.readBytes(), store.readBytes())
        // The restore ends the process a second later; the next start opens the restored file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        // The store is closed before onCreate runs again so that the application opens the
        // database file again from disk.
        DataBoxes.boxStore.close()
        RuntimeEnvironment.getApplication().onCreate()
        // Only Wedding remains, because Exam was added after the backup was taken.
        assertEquals(listOf("Wedding"), DataBoxes.daybox.all.map { it.title })

        // Opened again, the screen lists the backups already made (the app logs the loaded page through gson).
        val again = Robolectric.buildActivity(LocalBackupsAy::class.java).setup().get()
        idleUntil { again.adapter.getItem(0) != null }
        assertEquals(backup, again.adapter.getItem(0))
    }
}
