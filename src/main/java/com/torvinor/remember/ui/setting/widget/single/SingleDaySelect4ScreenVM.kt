/*
 * Loads the current user's days paired with their widget settings and publishes them through
 * dayListLiveData. A failed load publishes null instead.
 */
package com.torvinor.remember.ui.setting.widget.single

import android.app.Application
import app.main.UserSession
import app.calendar.events.resolveData
import app.repository.Repositories
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.vo.DayWithWidVO

class SingleDaySelect4ScreenVM(application: Application) : BaseViewModelImpl(application) {

    // 配置
    private val configRepo by lazy { Repositories.instance.getSettingsDao() }
    private val dayRepo by lazy { Repositories.instance.getDayDao() }
    private val widgetRepo by lazy { Repositories.instance.getDayWidgetDao() }

    val dayListLiveData = BusMutableLiveData<List<DayWithWidVO>>()

    /**
     * 加载Day列表
     */
    fun loadDayList(page: Int, size: Int) {
        launch("getList", {
            val userId = UserSession.currentUserId()
            val list = dayRepo.getDayWithWidgets(page, size, userId)
            // Each item's dayVo goes through resolveData before the list is posted. Success uses
            // postValue, while failure assigns value directly.
            list.forEach { it.dayVo.resolveData() }
            dayListLiveData.postValue(list)
        }, fail = {
            dayListLiveData.value = null
        })
    }

}
