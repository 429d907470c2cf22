/*
 * Fetches the named backup and posts what fetchFile returns to shareFile.
 */
package app.backups.remote.coroutines

import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsVM

internal suspend fun RemoteBackupsVM.shareFileCoroutine(fName: String){
    fName.run {
        fetchFile(this).run {
            shareFile.postValue(this)
        }
    }
}
