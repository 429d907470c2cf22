/*
 * Copies the live database into the backup folder as a timestamped .mdb file, then reports the
 * outcome through the view model's message and selected-file values. Nothing happens when the
 * database file is missing.
 */
package app.ui.backups.local.action

import app.util.AppUtils
import app.ui.util.FileManager
import com.torvinor.remember.ui.setting.backups.local.LocalBackupsVM
import com.torvinor.countdownday.R
import java.io.File

suspend fun createBackupsFile(vm: LocalBackupsVM) {
        val appFile = File(vm.dbPath)
        if (!FileManager.exists(appFile.path)) {
                return
        }
        val appName = vm.appData.getString(R.string.app_name)
        // backupDir is appended with no separator, so it must already end with one; the name takes
        // the form <dir><appName>_yyyy_MM_dd_HHmmss.mdb.
        val backupDbPath = buildString {
                append(vm.backupDir)
                append(appName)
                append('_')
                append(AppUtils.formatDate(System.currentTimeMillis(), "yyyy_MM_dd_HHmmss"))
                append(".mdb")
        }
        val file = File(vm.backupDir)
        if (!file.exists()) {
                file.mkdirs()
        }
        vm.backupRepo.markDaysUnsynced()
        vm.backupSource.markTagsUnsynced()
        vm.backupDao.markDayTagsUnsynced()
        // A false copy result posts the failure text and leaves selectedFile unchanged.
        if (FileManager.copyFile(vm.dbPath, backupDbPath)) {
                vm.message.postValue(vm.appData.getString(com.torvinor.countdownday.R.string.operation_success))
                vm.selectedFile.postValue(File(backupDbPath))
        } else {
                vm.message.postValue(vm.appData.getString(com.torvinor.countdownday.R.string.operation_fail))
        }
}
