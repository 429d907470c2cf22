/*
 * Lists the remote Backups folder over WebDAV and posts (file name, formatted modified date) pairs
 * for the .mdb files to backupList. When logged out it posts null, and when connectState is false
 * it posts an empty list. Otherwise the listing runs on the IO dispatcher, and the client is shut
 * down in finally.
 */
package app.backups.remote.coroutines

import com.github.sardine.DavResource
import com.github.sardine.impl.SardineImpl
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsVM
import java.util.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.AppUtils
import app.main.UserSession

internal suspend fun RemoteBackupsVM.getListCoroutine(){
    if(!UserSession.isLoggedIn()){
        backupList.postValue(null)
        return
    }
    // A null connectState does not equal false, so the listing still goes ahead.
    if (connectState.value == false) {
        backupList.postValue(ArrayList())
        return
    }
    val sardine = SardineImpl()
    try {
    settingsDao.loadAppShare().run {
        sardine.setCredentials(webDavAct, webDavPwd)
        "${webDavUrl}Remember/Backups/"
    }.run {
        withContext(Dispatchers.IO) {
            sardine.list(this@run).run {
                // Drops the first entry, which a depth-one listing returns for the folder itself.
                removeAt(0)
                map { r ->
                    // file name is the last segment of the href path
                    var useName: String? = r.href.path
                    try {
                        if (useName!!.endsWith("/")) {
                            // Removes a trailing slash so that an href like /a/b/ yields b rather
                            // than an empty name.
                            useName = useName!!.substring(0, useName!!.length - 1)
                        }
                        useName = useName!!.substring(useName!!.lastIndexOf('/') + 1);
                    } catch (e: StringIndexOutOfBoundsException) {
                        Logger.getLogger(DavResource::class.java.name).warning(String.format("Failed to parse name from path %s", useName))
                        useName = null
                    }
                    // Falls back to displayName, then to a placeholder that still passes the .mdb
                    // filter.
                    if (null == useName) useName = r.displayName
                    if (null == useName) useName = "???.mdb"
                    val t = r.modified
                    var ts = AppUtils.formatDate(t.time)
                    Pair(useName.orEmpty(), ts)
                }
            }.filter {
                // Only names ending in .mdb are kept, so folders and other files are hidden.
                it.first.endsWith(".mdb")
            }
        }
    }.run {
        backupList.postValue(this.toList())
    }
    } finally {
        sardine.shutdown()
    }
}
