/*
 * Lists the backup folder, creating it first if it is absent, keeps only .mdb files and posts them
 * newest first.
 */
package app.ui.backups.local.action

import com.torvinor.remember.ui.setting.backups.local.LocalBackupsVM
import java.io.File

suspend fun loadBackupsList(vm: LocalBackupsVM) {
        val file = File(vm.backupDir)
        if (!file.exists()) {
                file.mkdirs()
        }
        val backupsList = mutableListOf<File>()
        file.listFiles()!!.forEach {
                if (it.toString().endsWith(".mdb")) {
                        backupsList.add(it)
                }
        }
        // Names carry a yyyy_MM_dd_HHmmss stamp, so among files with the same prefix the reversed
        // path sort puts the newest first.
        vm.files.postValue(backupsList.sorted().reversed())
}
