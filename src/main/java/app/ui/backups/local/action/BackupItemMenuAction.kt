/*
 * Runs the option picked in a backup file's bottom menu, chosen by the menu index rather than by
 * the menu item itself. Index 0 asks for confirmation before restoring, 1 deletes the file and its
 * list row, and 2 shares the file; any other index does nothing.
 */
package app.ui.backups.local.action

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.backups.local.LocalBackupsAy
import app.ui.effect.share
import app.ui.util.FileManager
import java.io.File
import lib.util.ext.showStyled
import app.ui.dialog.showConfirmDialog

class BackupItemMenuAction(
        private val ay: LocalBackupsAy,
        private val item: File,
        private val position: Int
)
        :
        ((BottomMenusDialog.MenuItem2, Int) -> Unit) {
        override fun invoke(p1: BottomMenusDialog.MenuItem2, p2: Int) {
                when (p2) {
                        0 -> ay.showConfirmDialog(message = ay.getString(R.string.module_backups_restore_tips), onConfirm = RestoreConfirmAction(ay,item))
                        1 -> {
                                // The row at position is removed only when the delete reports
                                // success, so the list and the folder stay in step; a failed
                                // delete leaves both as they were.
                                if(FileManager.deleteFile(item.path)){
                                        ay.listExecutor.removeItem(position)
                                        Snackbar.make(ay.findViewById<FloatingActionButton>(com.torvinor.remember.R.id.fabAdd), R.string.operation_success, Snackbar.LENGTH_SHORT).showStyled()
                                }else{
                                        Snackbar.make(ay.findViewById<FloatingActionButton>(com.torvinor.remember.R.id.fabAdd), R.string.operation_fail, Snackbar.LENGTH_SHORT).showStyled()
                                }
                        }
                        2->ay.share(item, mimeType = "*/*")
                }
        }
}
