/*
 * Restores a backup by copying it over the live database file; success sets restoreDone to true,
 * and a false copy result posts the failure message.
 */
package app.ui.backups.local.action

import app.ui.util.FileManager
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.backups.local.LocalBackupsVM
import java.io.File

suspend fun restoreBackup(vm: LocalBackupsVM, item: File) {
        if (FileManager.copyFile(item.path,vm.dbPath)) {
                vm.restoreDone.postValue(true)
        } else {
                vm.message.postValue(vm.appData.getString(R.string.operation_fail))
        }
}
