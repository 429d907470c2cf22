/*
 * Posts the generic operation-failed string to errorMessage; the error's own contents are not
 * used.
 */
package app.backups.remote.coroutines

import app.error.ErrorResponse
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsVM

internal suspend fun RemoteBackupsVM.shareFailedCoroutine(error: ErrorResponse){
    error.run {
        errorMessage.postValue(appData.getString(R.string.operation_fail))
    }
}
