/*
 * Clears the view model's messages value by posting null.
 */
package app.backups.remote.coroutines

import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsVM

suspend fun RemoteBackupsVM.ShareBackupsFileCoroutine() {
    messages.postValue(null)
}
