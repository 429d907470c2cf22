/*
 * Runs once the restore confirmation dialog is accepted, launching the restore on the view model
 * with restoreFailure as its fail handler.
 */
package app.ui.backups.local.action

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.setting.backups.local.LocalBackupsAy
import java.io.File

class RestoreConfirmAction(private val ay: LocalBackupsAy, private val item: File) : ((MaterialDialog) -> Unit) {
    override fun invoke(p1: MaterialDialog) {
        ay.viewModel.launch(action = { restoreBackup(ay.viewModel,item) }, fail = { restoreFailure(ay.viewModel, it) })
    }
}
