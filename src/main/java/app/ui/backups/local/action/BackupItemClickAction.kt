/*
 * Opens the file menu for a tapped backup file and its list position.
 */
package app.ui.backups.local.action

import com.torvinor.remember.ui.setting.backups.local.LocalBackupsAy
import java.io.File

class BackupItemClickAction(private val ay: LocalBackupsAy) : ((File, Int) -> Unit)  {
    override fun invoke(p1: File, p2: Int) {
        LocalBackupsAy.showFileMenu(ay, p1, p2)
    }
}
