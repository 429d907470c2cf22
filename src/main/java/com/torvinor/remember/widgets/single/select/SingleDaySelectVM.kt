/*
 * Loads the current user's days for the selection list inside launch. It resolves each day's data,
 * sorts them with sortByCustom and posts the page to dayListLiveData. If loading fails it sets the
 * value to null, which the activity shows as a load error.
 */
package com.torvinor.remember.widgets.single.select

import android.app.Application
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.PageDTO
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.repository.entity.vo.sortByCustom
import app.calendar.events.resolveData
import app.repository.Repositories
import app.main.UserSession

class SingleDaySelectVM(application: Application) : BaseViewModelImpl(application) {

    val dayDao by lazy { Repositories.instance.getSettingsDao() }
    val relationDao by lazy { Repositories.instance.getDayDao() }
    val widgetDao by lazy { Repositories.instance.getDayWidgetDao() }

    val dayListLiveData: BusMutableLiveData<PageDTO<DayVO>> = BusMutableLiveData()

    fun getDayList(page: Int, size: Int) {
        launch("getList", {
            val userId = UserSession.currentUserId()
            // Fetches only the days belonging to the UserSession user id, for the page and size
            // the activity passes (page 0, size 1000).
            val pageDTO = relationDao.getDayPageSync(page, size, userId, null, false)
            pageDTO.result!!.forEach { it.resolveData() }
            // Sorting runs after every item has been resolved, and its result replaces the page's
            // list before it is posted.
            pageDTO.result = sortByCustom(pageDTO.result!!)
            dayListLiveData.postValue(pageDTO)
        }, fail = {
            dayListLiveData.value = null
        })
    }
}
