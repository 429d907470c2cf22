/*
 * Holds state for the local backups screen: repository DAOs resolved lazily, the database file
 * path, the backup directory, and bus live data that the activity observes for the file list, a
 * newly selected file, messages and restore completion.
 */
package com.torvinor.remember.ui.setting.backups.local

import android.app.Application
import app.repository.Repositories
import com.torvinor.center.AppData
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import java.io.File

class LocalBackupsVM(application: Application) : BaseViewModelImpl(application) {

    val backupRepo by lazy { Repositories.instance.getDayDao() }
    val backupSource by lazy { Repositories.instance.getTagDao() }
    val backupDao by lazy { Repositories.instance.getDayTagDao() }
    val dbPath by lazy { AppData.context.filesDir.toString() + "/objectbox/objectbox/data.mdb" }
    /**
     * The path ends with a slash so file names can be appended directly.
     */
    val backupDir by lazy { application.getExternalFilesDir("backup").toString() + "/" }

    val files = BusMutableLiveData<List<File>>()
    val selectedFile = BusMutableLiveData<File>()
    val message = BusMutableLiveData<String>()
    val restoreDone = BusMutableLiveData<Boolean>()

}
