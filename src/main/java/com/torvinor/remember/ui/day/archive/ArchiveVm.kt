/*
 * Serves a screen of archived days: each public action runs repository work in a background task
 * and reports back through bus-style live data, mostly as a day paired with its list position.
 * Local repositories and remote APIs are created lazily on first use. getList loads one page for
 * the current user, resolves and sorts it, then posts it. setTop saves locally first and mirrors
 * the change remotely only after a successful local save.
 */
package com.torvinor.remember.ui.day.archive

import android.app.Application
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.PageDTO
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.repository.entity.vo.sortByCustom
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import app.calendar.events.resolveData
import app.main.UserSession
import app.day.archive.action.*

class ArchiveVm(application: Application) : BaseViewModelImpl(application) {
    val configLazy = lazy {
        Repositories.instance.getSettingsDao()
    }
    private val settingsLazy = lazy {
        RepositoryProviderImpl.instance.getUserApi()
    }
    private val dayRepoLazy = lazy {
        Repositories.instance.getDayDao()
    }
    private val dayCacheLazy = lazy {
        RepositoryProviderImpl.instance.getDayApi()
    }

    val dayRepository by dayRepoLazy

    val dayCacheRepository by dayCacheLazy

    val dayPage = BusMutableLiveData<PageDTO<DayVO>>()
    val dayChanged = BusMutableLiveData<Pair<DayVO, Int>>()
    val dayUpdated = BusMutableLiveData<Pair<DayVO, Int>>()
    val dayDeleted = BusMutableLiveData<Pair<DayVO, Int>>()
    val dayAdded = BusMutableLiveData<Pair<DayVO, Int>>()
    val dayInfo = BusMutableLiveData<Pair<DayVO, Int>>()

    // Read once at construction, so it forces the settings repository into existence immediately
    // and does not follow later settings changes unless reassigned.
    var listType = configLazy.value.loadAppShare().dayListType


    val intEvent = BusMutableLiveData<Int>()

    fun unarchiveDay(day: DayVO, position: Int) = launchTask { unArchive(day, position) }

    fun deleteDay(day: DayVO, position: Int) = launchTask { delete(day, position) }

    fun unDeleteDay(day: DayVO, position: Int) = launchTask { unDelete(day, position) }

    fun archive(day: DayVO, position: Int) = launchTask(action = ArchiveDayTask(this, day, position))
    val topResult = BusMutableLiveData<Boolean>()


    fun getDayInfo(day: DayVO, position: Int) {
        launchTask {
            // When no day is found for the id, nothing is posted and dayInfo observers get no
            // callback.
            dayRepository.getDayVoById(day.entity.id).result?.let {
                it.resolveData()
                dayInfo.postValue(Pair(it, position))
            }
        }
    }

    /** 查询 */
    fun getList(page: Int, size: Int) {
        // The finish callback assigns dayPage.value directly to null after the task.
        launch("getList", {
            val st = dayRepository.getDayPage(page, size, UserSession.currentUserId())
            st.result!!.forEach { it.resolveData() }
            // The result list is replaced before posting, so observers only see the custom order.
            st.result = sortByCustom(st.result!!)
            dayPage.postValue(st)
        }, finish = {
            dayPage.value = null
        })
    }

    /** 设置 置顶*/
    fun setTop(day: DayVO, isTop: Boolean) {
        launchTask {
            // The flag is set on the caller's object before saving, so it stays changed even if
            // the save does not return 200.
            day.entity.istop = isTop
            val result = dayRepository.addDay(day.entity)
            if (result.status == 200) {
                topResult.postValue(true)
                // Remote sync is skipped for guests; topResult is posted either way once the local
                // save returns 200.
                if (UserSession.isLoggedIn()) {
                    dayCacheRepository.updateDay(day.entity.convert2TO())
                }
            }
        }
    }
}
