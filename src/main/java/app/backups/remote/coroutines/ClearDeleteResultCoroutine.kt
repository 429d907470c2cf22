/*
 * Posts null to deleteResult to clear it; the error argument is never read.
 */
package app.backups.remote.coroutines

import app.error.ErrorResponse
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsVM

internal suspend fun RemoteBackupsVM.clearDeleteResultCoroutine(error: ErrorResponse){
    deleteResult.postValue(null)
}
