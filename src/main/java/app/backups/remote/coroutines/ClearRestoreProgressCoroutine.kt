/*
 * Clears the messages value by posting null, so no progress text stays shown.
 */
package app.backups.remote.coroutines

import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsVM

internal suspend fun RemoteBackupsVM.clearRestoreProgressCoroutine(){
    messages.postValue(null)
}
