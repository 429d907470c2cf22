/*
 * Holds state for the detail screen: a lazily created app API from the repository provider and
 * detailLiveData, whose null value the detail activity shows as a failed load.
 */
package com.torvinor.remember.ui.day.history.detail

import android.app.Application
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.HistoryDayDTO
import app.repository.RepositoryProviderImpl

/**
 * Describe: 历史上今天 ViewModel
 */
class HistoryDayVM(application: Application) : BaseViewModelImpl(application) {

    val repository by lazy { RepositoryProviderImpl.instance.getAppApi() }
    val detailLiveData = BusMutableLiveData<HistoryDayDTO>()


}
