/*
 * Keeps one DayVO for a preview screen, refreshes it from the day repository and saves edits
 * through the day API. dayVO is lateinit, so it must be assigned before loadDayInfo is called, or
 * reading it throws. loadDayInfo replaces dayVO with the stored copy, calls resolveData on it and
 * posts it to dayLiveData. saveDay converts the DTO and passes it to updateDay. Both run through
 * launchTask.
 */
package com.torvinor.remember.ui.discover.list

import android.app.Application
import app.calendar.events.resolveData
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO

/**
 * 倒数日预览
 */
class DayPreviewVm(application: Application) : BaseViewModelImpl(application) {
    lateinit var dayVO: DayVO
    var pageIndex = 0
    var pendingCount = 0
    var loading = false

    val dayLiveData = BusMutableLiveData<DayVO>()

    val dayPositionLiveData = BusMutableLiveData<Pair<DayVO, Int>>()

    val dayPositionEvent = BusMutableLiveData<Pair<DayVO, Int>>()

    val refreshLiveData = BusMutableLiveData<Boolean>()

    val dayEventLiveData = BusMutableLiveData<DayVO>()

    val dayRepository by lazy { Repositories.instance.getDayDao() }
    val dayDatabase by lazy { RepositoryProviderImpl.instance.getDayApi() }
    private val settingsDao by lazy { Repositories.instance.getSettingsDao() }

    fun loadDayInfo() {
        this.launchTask("getDayInfo") {
            // Only type 0 with a non-blank id is reloaded. Otherwise the current dayVO is kept and
            // nothing is posted.
            if (dayVO.type != 0 || dayVO.entity.id.isBlank()) {
                return@launchTask
            }
            val id = dayVO.entity.id
            val response = dayRepository.getDayVoById(id)
            // A null result leaves dayVO and dayLiveData unchanged.
            response.result?.let {
                dayVO = it
                // resolveData runs on the new object before it is posted, so observers receive it
                // after that call.
                dayVO.resolveData()
                dayLiveData.postValue(dayVO)
            }
        }
    }

    fun saveDay(dayDTO: DayDTO) {
        launchTask {
            dayDatabase.updateDay(dayDTO.convert2TO())
        }
    }
}
