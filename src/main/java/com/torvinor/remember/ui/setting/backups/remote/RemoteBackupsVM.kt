/*
 * ViewModel for the remote WebDAV backup screen. It reads the WebDAV address, account and password
 * from the settings DAO, downloads a named backup into a local directory with a Sardine client,
 * and starts loading the backup list. Results reach the UI only through the BusMutableLiveData
 * fields. fetchFile is a suspend function and must run in a coroutine; the download itself runs on
 * Dispatchers.IO.
 */
package com.torvinor.remember.ui.setting.backups.remote

import android.app.Application
import app.util.AppUtils
import app.dialog.DialogConfig
import app.repository.Repositories
import app.backups.remote.coroutines.clearListResultCoroutine
import app.backups.remote.coroutines.getListCoroutine
import app.ui.util.FileManager
import com.github.sardine.SardineFactory
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class RemoteBackupsVM(application: Application) : BaseViewModelImpl(application) {
    val settingsDao by lazy { Repositories.instance.getSettingsDao() }

    val dayDaoLive = lazy { Repositories.instance.getDayDao() }
    val tagDaoLive = lazy { Repositories.instance.getTagDao() }
    val dayTagDaoLive = lazy { Repositories.instance.getDayTagDao() }
    val dbPath by lazy { appData.filesDir.toString() + "/objectbox/objectbox/data.mdb" }
    /**
     * Ends with "/" so that fetchFile can build a file path as backupDir + name.
     */
    val backupDir by lazy { appData.getExternalFilesDir("backup_remote").toString() + "/" }
    /**
     * Set by loadConfig: true only when the address, account and password are all non-blank.
     */
    val connectState = BusMutableLiveData<Boolean>()
    val needSetting = BusMutableLiveData<Boolean>()
    val backupResult = BusMutableLiveData<Boolean>()
    val backupList = BusMutableLiveData<List<Pair<String, String>>>()
    val deleteResult = BusMutableLiveData<Int>()
    val restoreResult = BusMutableLiveData<Boolean>()

    //提示信息
    val snackMessage = BusMutableLiveData<String>()

    //备份文件
    val shareFile = BusMutableLiveData<File>()

    /**
     * 检查 WebDav 的地址、账号和密码是否都已填写
     */
    fun loadConfig() {
        val pre = settingsDao.loadAppShare()
        // isBlank treats whitespace-only values as missing, so any one empty field posts false.
        if (pre.webDavUrl.isBlank() || pre.webDavAct.isBlank() || pre.webDavPwd.isBlank()) {
            connectState.postValue(false)
        } else {
            connectState.postValue(true)
        }
    }

    /***
     * 下载file
     */
    suspend fun fetchFile(name: String): File {
        // Creates the directory before any download so the target file has a parent to be written
        // into.
        if (!FileManager.exists(backupDir)) {
            File(backupDir).mkdirs()
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            throw  IllegalStateException("Network doesn't work!")
        }
        val f = File(backupDir + name)
        // An existing local copy with the same name is returned as is and is never downloaded
        // again.
        if (FileManager.exists(f.path)) return f
        withContext(Dispatchers.IO) {
            // Posts a default DialogConfig to messages before the network work starts.
            messages.postValue(DialogConfig())
            val sardineIO = SardineFactory.begin()
            // Credentials are read fresh on each download, so edits on the settings screen apply
            // to the next call.
            val pre = settingsDao.loadAppShare()
            sardineIO.setCredentials(pre.webDavAct, pre.webDavPwd)
            try {
                // The remote path is the stored address plus "Remember/Backups/" plus the name, so
                // the address must end with "/"; an address ending "dav/" and the name "a.bak"
                // give ".../dav/Remember/Backups/a.bak".
                val inputStream = sardineIO.get("${pre.webDavUrl}Remember/Backups/$name")
                // use closes the stream; closeIn = false keeps saveStream from closing it a second
                // time.
                inputStream.use { FileManager.saveStream(f, it, closeIn = false) }
            } finally {
                // Runs in finally so the client is shut down even when get or saveStream throws;
                // the exception still reaches the caller.
                sardineIO.shutdown()
            }
        }
        return f
    }

/**
 * 加载最新的列表
 */
fun loadBackups() {
    // clearListResultCoroutine is passed as the fail step of the launch.
    launch(
        action = { getListCoroutine() },
        fail = { clearListResultCoroutine(it) }
    )
}
}
