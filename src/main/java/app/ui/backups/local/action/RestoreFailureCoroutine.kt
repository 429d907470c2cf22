/*
 * Posts the generic failure message when the launched restore reports an error.
 */
package app.ui.backups.local.action

import app.error.ErrorResponse
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.backups.local.LocalBackupsVM

suspend fun restoreFailure(vm: LocalBackupsVM, error: ErrorResponse) {
        vm.message.postValue(vm.appData.getString(R.string.operation_fail))
}
