/*
 * Posts null to backupList to clear the listing; the error argument is never read.
 */
package app.backups.remote.coroutines

import app.error.ErrorResponse
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsVM

internal suspend fun RemoteBackupsVM.clearListResultCoroutine(error: ErrorResponse){
    backupList.postValue(null)
}
