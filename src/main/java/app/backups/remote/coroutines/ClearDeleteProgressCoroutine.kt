/*
 * Clears the view model's messages value by posting null to it.
 */
package app.backups.remote.coroutines

import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsVM

internal suspend fun RemoteBackupsVM.clearDeleteProgressCoroutine(){
    messages.postValue(null)
}
