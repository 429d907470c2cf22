/*
 * Opens the same file menu as a plain tap when a backup row is long-pressed.
 */
package app.ui.backups.local.action

import com.torvinor.remember.ui.setting.backups.local.LocalBackupsAy
import java.io.File

class BackupItemLongClickAction(private val ay: LocalBackupsAy) : ((File, Int) -> Unit) {
    override fun invoke(p1: File, p2: Int) {
        LocalBackupsAy.showFileMenu(ay, p1, p2)
    }
}
