/*
 * Connects to a WebDAV server on click. It reads the URL, account and password fields and reports
 * the first blank one. Otherwise a child coroutine uses a Sardine client on the IO dispatcher to
 * check that the URL exists and to create the Remember/Backups folders there. Only then does it
 * store the credentials and post a true connection state. A dialog config is posted at the start
 * and cleared on every outcome, and the shared busy flag blocks clicks for 600 ms.
 */
package remote.backups.set

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.dialog.DialogConfig
import app.ui.effect.getContent
import com.github.sardine.Sardine
import com.github.sardine.SardineFactory
import com.torvinor.countdownday.R
import com.torvinor.remember.R.id
import com.torvinor.remember.ui.setting.backups.remote.set.RemoteBackupsSetAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebDavConnectClickListener(
    private val view: View, private val busyFlag: Ref.BooleanRef, CODE: Long,
    private val activity: RemoteBackupsSetAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            if (busyFlag.element) return@launch
            //连接
            with(activity.viewModel) {
                val getUrl =
                    activity.findViewById<AppCompatEditText>(id.etUrl).getContent()
                val getAct =
                    activity.findViewById<AppCompatEditText>(id.etAct).getContent()
                val getPwd =
                    activity.findViewById<AppCompatEditText>(id.etPwd).getContent()
                // The fields are checked in the order URL, account, password; only the first blank
                // one gets an error message, and the server is not contacted.
                when {
                    getUrl.isBlank() -> errorMessage.postValue(
                        getContext().getString(
                            R.string.module_backups_webdav_url
                        )
                    )
                    getAct.isBlank() -> errorMessage.postValue(
                        getContext().getString(
                            R.string.module_backups_webdav_act
                        )
                    )
                    getPwd.isBlank() -> errorMessage.postValue(
                        getContext().getString(
                            R.string.module_backups_webdav_pwd
                        )
                    )
                    else -> {
                        // A trailing slash is added for folder paths and for saving, so .../dav
                        // becomes .../dav/, while .../dav/ stays as it is.
                        val baseUrl = if (getUrl.endsWith("/")) getUrl else "$getUrl/"
                        launch {
                            //检查WebDav的连接和权限
                            val getSardine: Sardine = SardineFactory.begin()
                            try {
                                messages.postValue(DialogConfig())
                                getSardine.setCredentials(getAct, getPwd)
                                // The network calls run off the main thread; this block yields
                                // whether the typed URL exists.
                                val checkExist = withContext(Dispatchers.IO) {
                                    var exist = false
                                    try {
                                        // This checks the URL as typed, not baseUrl; any failure
                                        // of this check leaves exist false, which ends in the
                                        // connect-fail message.
                                        exist = getSardine.exists(getUrl)
                                    } catch (e: Exception) {

                                    }
                                    if (exist) {
                                        //判断是否存在Remember目录
                                        val rememberDir =
                                            baseUrl + "Remember/"
                                        // Each folder is created only when it is missing, parent
                                        // first, so a server that is already set up gets nothing
                                        // new; with base .../dav/ the paths are .../dav/Remember/
                                        // and then .../dav/Remember/Backups/.
                                        if (!getSardine.exists(rememberDir)) getSardine.createDirectory(
                                            rememberDir
                                        )
                                        val rememberBackupDir =
                                            rememberDir + "Backups/"
                                        if (!getSardine.exists(rememberBackupDir)) getSardine.createDirectory(
                                            rememberBackupDir
                                        )
                                    }

                                    return@withContext exist
                                }
                                // Credentials are saved, with the slash-terminated URL, only after
                                // the existence check succeeded.
                                if (checkExist) {
                                    sharePre.editAppShare {
                                        webDavUrl = baseUrl
                                        webDavAct = getAct
                                        webDavPwd = getPwd
                                    }
                                    connectState.postValue(true)
                                } else {
                                    errorMessage.postValue(getContext().getString(R.string.module_backups_webdav_connect_fail))
                                }
                            } catch (e: Exception) {
                                // Exceptions thrown while creating the folders land here: nothing
                                // is saved and the connect-fail message is posted.
                                messages.postValue(null)
                                errorMessage.postValue(getContext().getString(R.string.module_backups_webdav_connect_fail))
                            } finally {
                                // This runs on every path, so the dialog is cleared and the
                                // Sardine client shut down after a success as well.
                                messages.postValue(null)
                                getSardine.shutdown()
                            }
                        }
                    }
                }
            }

            // The flag is set once the child coroutine is started, not when it ends, so a slow
            // server check can outlast the 600 ms block.
            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
