/*
 * Fetches the named backup and copies it over dbPath. It posts true to restoreResult on success,
 * or the operation-failed string to errorMessage if the copy reports false.
 */
package app.backups.remote.coroutines

import app.ui.util.FileManager
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsVM

internal suspend fun RemoteBackupsVM.restoreFileCoroutine(fName: String){
    fName.run {
        fetchFile(this).path.run {
            if(FileManager.copyFile(this, dbPath)){
                restoreResult.postValue(true)
            }else{
                errorMessage.postValue(appData.getString(R.string.operation_fail))
            }
        }
    }
}
