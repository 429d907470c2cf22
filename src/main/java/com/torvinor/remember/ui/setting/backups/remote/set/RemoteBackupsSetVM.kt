/*
 * Holds the WebDAV settings screen's state: the settings DAO, a LiveData that carries the loaded
 * AppSharePreDTO to the form, and a connect-result LiveData that the activity finishes on.
 */
package com.torvinor.remember.ui.setting.backups.remote.set

import android.app.Application
import android.content.Context
import app.repository.Repositories
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.AppSharePreDTO

class RemoteBackupsSetVM(application: Application) : BaseViewModelImpl(application) {
    val sharePre by lazy { Repositories.instance.getSettingsDao() }
    val sharePreLive = BusMutableLiveData<AppSharePreDTO>()
    val connectState = BusMutableLiveData<Boolean>()

    /**
     * Gives out the application context from the base class.
     */
    fun getContext(): Context = appData
}
