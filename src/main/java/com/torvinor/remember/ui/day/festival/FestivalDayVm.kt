/*
 * Holds the LiveData channels that FestivalDayAy observes: the loaded list, insert, delete and
 * exists events as pairs, and the list type. fetchList runs a named task through DayListLoader and
 * passes any failure to DayListClearer.
 */
package com.torvinor.remember.ui.day.festival

import android.app.Application
import app.repository.Repositories
import app.remember.ui.day.festival.listeners.DayListClearer
import app.remember.ui.day.festival.listeners.DayListLoader
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.vo.DayVO

class FestivalDayVm (application: Application): BaseViewModelImpl(application)  {

    val dayRepositoryProvider by lazy { Repositories.instance.getSettingsDao() }
    val dayCacheProvider by lazy { Repositories.instance.getDayDao() }

    val dayListLiveData = BusMutableLiveData<List<DayVO>>()

    // 添加成功的事件
    val insertEvent = BusMutableLiveData<Pair<DayVO, Int>>()
    // 删除成功的事件
    val deleteEvent = BusMutableLiveData<Pair<DayVO, Int>>()
    // 是否已存在事件
    val existsEvent = BusMutableLiveData<Pair<DayVO, Boolean>>()

    /**
     * Read once when the view model is created; this is also the first access to the lazy
     * dayRepositoryProvider.
     */
    var listType = getDayRepository().loadAppShare().dayListType
    val listTypeLiveData = BusMutableLiveData<Int>()

    fun getDayRepository() = dayRepositoryProvider

    fun fetchList(useCache: Boolean) {
        launch("getList",
            { DayListLoader(this, useCache).load() },
            fail = { DayListClearer(this).clear(it) })
    }
}
