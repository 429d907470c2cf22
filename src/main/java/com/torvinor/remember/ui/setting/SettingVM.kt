/*
 * Fetches the QQ group list through the app API and publishes it to observers through qqGroupList.
 */
package com.torvinor.remember.ui.setting

import android.app.Application
import app.repository.RepositoryProviderImpl
import app.remote.api.AppApi
import app.ui.helper.ViewTextHelper
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.QQGroupsDTO

class SettingVM(application: Application) : BaseViewModelImpl(application) {
    /**
     * Lazy, so the API is only obtained from the repository provider on first use.
     */
    private val apiService: AppApi by lazy {
        RepositoryProviderImpl.instance.getAppApi()
    }
    val qqGroupList = BusMutableLiveData<List<QQGroupsDTO>>()
    fun loadQQGroupList() {
        launch("getQQGroupList", {
            ViewTextHelper.postNewVipEvent(messages)
            val temp = apiService.getQQGroups()
            // With any other status nothing is posted, so observers keep the previous list.
            if (temp.status == 200) {
                qqGroupList.postValue(temp.result)
            }
        }, {
            messages.postValue(null)
        })
    }
}
