package com.torvinor.remember.ui.setting.backups.remote

import android.app.Application
import app.util.AppUtils
import app.dialog.DialogConfig
import app.repository.Repositories
import app.backups.remote.coroutines.ClearListResultCoroutine
import app.backups.remote.coroutines.GetListCoroutine
import app.ui.util.FileManager
import com.github.sardine.SardineFactory
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class RemoteBackupsVM(application: Application) : BaseViewModelImpl(application) {
    val settingsDao by lazy { Repositories.instance.getSettingsDao() }

    private val dayDao by lazy { Repositories.instance.getDayDao() }
    private val tagDao by lazy { Repositories.instance.getTagDao() }
    private val dayTagDao by lazy { Repositories.instance.getDayTagDao() }
    /**
     * Objectbox data file path under the app's internal files directory.
     */
    val dbPath by lazy { appData.filesDir.toString() + "/objectbox/objectbox/data.mdb" }
    /**
     * Ends with "/" so a file name can be appended directly when building local paths.
     */
    val backupDir by lazy { appData.getExternalFilesDir("backup_remote").toString() + "/" }
    val isWebDavReady = BusMutableLiveData<Boolean>()
    val isBusy = BusMutableLiveData<Boolean>()
    val isConnected = BusMutableLiveData<Boolean>()
    val fileList = BusMutableLiveData<List<Pair<String, String>>>()
    val errorCode = BusMutableLiveData<Int>()
    val isCancelled = BusMutableLiveData<Boolean>()

    //备份文件名
    val fileName = BusMutableLiveData<String>()

    //备份文件
    val backupFile = BusMutableLiveData<File>()

    /**
     * 检查 WebDav 的地址、账号和密码是否都已填写
     */
    fun updateWebDavStatus() {
        val pre = settingsDao.loadAppShare()
        // All three must be non-blank; a whitespace-only field counts as missing and reports not
        // ready.
        if (pre.webDavUrl.isBlank() || pre.webDavAct.isBlank() || pre.webDavPwd.isBlank()) {
            isWebDavReady.postValue(false)
        } else {
            isWebDavReady.postValue(true)
        }
    }

    /***
     * 下载file
     */
    suspend fun getBackUpFile(name: String): File {
        if (!FileManager.exists(backupDir)) {
            File(backupDir).mkdirs()
        }
        // Runs before the local-copy lookup, so this throws when offline even if the file is
        // already saved.
        if (!AppUtils.isNetworkAvailable(this)) {
            throw  IllegalStateException("Network doesn't work!")
        }
        val f = File(backupDir + name)
        // An existing local copy is returned as is, with no download and no freshness check.
        if (FileManager.exists(f.path)) return f
        withContext(Dispatchers.IO) {
            messages.postValue(DialogConfig())
            val sardineIO = SardineFactory.begin()
            val pre = settingsDao.loadAppShare()
            sardineIO.setCredentials(pre.webDavAct, pre.webDavPwd)
            // The URL is concatenated without a separator, so webDavUrl must end with "/": a base
            // ending "/dav/" and name "a.bak" give ".../dav/Remember/Backups/a.bak".
            val inputStream = sardineIO.get("${pre.webDavUrl}Remember/Backups/$name")
            FileManager.saveStream(f, inputStream, closeIn = false)
        }
        return f
    }

/**
 * 加载最新的列表
 */
fun loadList() {
    // ClearListResultCoroutine is passed as the finish step of the launch.
    launch(
        action = GetListCoroutine(this, null),
        finish = ClearListResultCoroutine(this, null)
    )
}
}
