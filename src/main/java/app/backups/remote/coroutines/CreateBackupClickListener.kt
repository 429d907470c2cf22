/*
 * Handles the create-backup button. It uploads the local database file to a WebDAV folder, keeps a
 * copy in the local backup directory, and reports through the view model's LiveData. A shared busy
 * flag drops clicks that arrive while it is set.
 */
package app.backups.remote.coroutines

import android.view.View
import com.github.sardine.SardineFactory
import com.torvinor.remember.ui.setting.backups.remote.RemoteBackupsAy
import com.torvinor.countdownday.R
import kotlin.jvm.internal.Ref
import java.io.File
import app.ui.helper.ViewTextHelper
import app.util.AppUtils
import app.ui.util.FileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.main.UserSession

/**
 * 创建远程备份的点击监听器，负责触发备份流程并收敛 UI 状态
 */
class CreateBackupClickListener(
    private val v: View,
    private val busy: Ref.BooleanRef,
    interval: Long,
    private val binder: RemoteBackupsAy
) : View.OnClickListener {
    /** 点击按钮后触发备份，600ms 内忽略重复点击 */
    override fun onClick(v: View?) {
        MainScope().launch {
            if (busy.element) return@launch
            val viewModel = binder.getViewModel()
            viewModel.launch(action = block@{
                ViewTextHelper.postNewVipEvent(viewModel.messages)
                // When the connect state is false, the code posts needSetting and stops before any
                // upload.
                if (viewModel.connectState.value == false) {
                    viewModel.needSetting.postValue(true)
                    return@block
                }
                // Without a logged-in session the action returns silently.
                if (!UserSession.isLoggedIn()) return@block
                // All three record kinds are marked unsynced before the upload starts.
                viewModel.dayDaoLive.value.markDaysUnsynced()
                viewModel.tagDaoLive.value.markTagsUnsynced()
                viewModel.dayTagDaoLive.value.markDayTagsUnsynced()
                withContext(Dispatchers.IO) {
                    val client = SardineFactory.begin()
                    val share = viewModel.settingsDao.loadAppShare()
                    client.setCredentials(share.webDavAct, share.webDavPwd)
                    // webDavUrl is joined directly, so it needs a trailing slash. The file name
                    // takes the form appname_yyyy_MM_dd_HHmmss.mdb.
                    val dir = share.webDavUrl + "Remember/Backups/"
                    val fileName = viewModel.appData.getString(R.string.app_name) +
                        "_" +
                        AppUtils.formatDate(System.currentTimeMillis(), "yyyy_MM_dd_HHmmss") +
                        ".mdb"
                    try {
                        client.put(ViewTextHelper.concatStrings(dir, fileName), File(viewModel.dbPath), "application/msaccess")
                    } finally {
                        client.shutdown()
                    }
                    if (!FileManager.exists(viewModel.backupDir)) {
                        File(viewModel.backupDir).mkdirs()
                    }
                    // backupDir is joined directly with the name, so it must end with a separator.
                    FileManager.copyFile(viewModel.dbPath, viewModel.backupDir + fileName)
                }
                viewModel.backupResult.postValue(true)
            }, fail = {
                viewModel.messages.postValue(null)
            })
            // The flag is raised only after viewModel.launch returns, and it is cleared 600 ms
            // later.
            busy.element = true
            delay(600L)
            busy.element = false
        }
    }
}
