/*
 * Fetches the history list for the device's current month and day and posts the result, or null on
 * failure, to listLiveData for the list activity.
 */
package com.torvinor.remember.ui.day.history.list

import android.app.Application
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.HistoryDayDTO
import app.repository.RepositoryProviderImpl
import java.util.Calendar

class HistoryDayListVM(application: Application) : BaseViewModelImpl(application) {

    private val repository by lazy { RepositoryProviderImpl.instance.getAppApi() }
    val listLiveData = BusMutableLiveData<List<HistoryDayDTO>>()

    fun getList(page: Int, size: Int) {
        // Calendar.MONTH is zero-based, so January reads 0 and becomes 1 before the request. The
        // failure path posts null, which the activity treats as a failed load. Each call uses the
        // same key, "getList".
        launch(key = "getList", action = {
            val instance = Calendar.getInstance()
            val month = instance[Calendar.MONTH] + 1
            val day = instance[Calendar.DAY_OF_MONTH]
            val date = Pair(month, day)

            val historyList = repository.getHistoryDayList(page, size, date.first, date.second)
            listLiveData.postValue(historyList.result)

        }, fail = {
            listLiveData.postValue(null)
        })
    }
}
