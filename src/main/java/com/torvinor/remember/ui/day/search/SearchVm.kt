/*
 * Backs a day search screen. getList reads keyword, selectedTag, topOnly and the current user id
 * when the query runs, then resolves and sorts the page and posts it to pageResult. getDayInfo
 * reloads one day and posts it with the given position so the caller can refresh that row. setTop
 * saves the flag through remoteService and, on success, reports to topResult and copies the entity
 * to localStore for logged-in users.
 */
package com.torvinor.remember.ui.day.search

import android.app.Application
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.PageDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.repository.entity.vo.sortByCustom
import app.calendar.events.resolveData
import app.main.UserSession
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import app.remote.api.DayApi
import app.remote.api.UserApi
import app.repository.dao.DayDao
import app.repository.dao.SettingsDao

class SearchVm(application: Application) : BaseViewModelImpl(application) {
    val coreComponent: SettingsDao by lazy {
        Repositories.instance.getSettingsDao()
    }

    val remoteService: DayDao by lazy {
        Repositories.instance.getDayDao()
    }

    private val settings: UserApi by lazy {
        RepositoryProviderImpl.instance.getUserApi()
    }

    val localStore: DayApi by lazy {
        RepositoryProviderImpl.instance.getDayApi()
    }
    //当前关键词
    var keyword: String = ""
    //当前选中标签
    var selectedTag: TagDTO? = null
    //是否仅显示置顶日程
    var topOnly: Boolean = false
    //当前页码
    var pageNumber: Int = 0
    //日程分页查询结果
    val pageResult=BusMutableLiveData<PageDTO<DayVO>>()
    val pendingDay=BusMutableLiveData<Pair<DayVO, Int>>()
    val deletedDay=BusMutableLiveData<Pair<DayVO, Int>>()
    val updatedDay=BusMutableLiveData<Pair<DayVO, Int>>()
    val movedDay=BusMutableLiveData<Pair<DayVO, Int>>()
    //获取日程值：(日程，位置)
    val dayInfoResult=BusMutableLiveData<Pair<DayVO, Int>>()
    //置顶结果
    val topResult=BusMutableLiveData<Boolean>()

    //获取指定日程
    fun getDayInfo(day: DayVO, position: Int) {
        launchTask {
            // A null result posts nothing, so dayInfoResult observers get no signal for a missing
            // day.
            remoteService.getDayVoById(day.entity.id).result?.let {
                it.resolveData()
                dayInfoResult.postValue(Pair(it, position))
            }
        }
    }

    //获取搜索结果
    fun getList(page: Int, size: Int) {
        launch("getList", {
            val result = remoteService.getPagedDays(page, size, keyword, UserSession.currentUserId(), selectedTag?.id, topOnly)
            // A null page list throws here, so nothing is posted from this block.
            result.result!!.forEach { it.resolveData() }
            //排序
            result.result = sortByCustom(result.result!!)
            pageResult.postValue(result)
        }) { _ ->
            pageResult.value = null
        }
    }

    //置顶
    fun setTop(day: DayVO, top: Boolean) {
        launchTask {
            // The caller's entity is changed before the request, so it keeps the new flag even if
            // saving fails.
            day.entity.istop = top
            val response = remoteService.addDay(day.entity)
            // Only status 200 counts as success; topResult is never posted false.
            if (response.status == 200) {
                topResult.postValue(true)
                if (UserSession.isLoggedIn()) {
                    localStore.updateDay(day.entity.convert2TO())
                }
            }
        }
    }
}
