/*
 * Deletes one backup from the WebDAV Backups folder and from the local backup directory, then
 * posts its list position to deleteResult. The network work runs on the IO dispatcher with a new
 * Sardine client, which is shut down in finally.
 */
package app.backups.remote.coroutines

import app.ui.util.FileManager
import app.ui.helper.ViewTextHelper
import com.github.sardine.impl.SardineImpl
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.UserSession

internal suspend fun RemoteBackupsVM.deleteFileCoroutine(fName: String, pos: Int){
    ViewTextHelper.postNewVipEvent(messages)
    // A logged-out user still gets the event posted above, but nothing is deleted and no result is
    // posted.
    if(!UserSession.isLoggedIn()){return}
    withContext(Dispatchers.IO) {
        SardineImpl().run {
            try {
                settingsDao.loadAppShare().run {
                    setCredentials(webDavAct, webDavPwd)
                    delete("${webDavUrl}Remember/Backups/${fName}")
                    FileManager.deleteFile("${backupDir}${fName}")
                }
            } finally {
                shutdown()
            }
        }
    }
    // Reached only if both deletes return without throwing; an exception skips this post.
    deleteResult.postValue(pos)
}
