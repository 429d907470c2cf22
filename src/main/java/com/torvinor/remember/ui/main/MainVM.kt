/*
 * Holds the main screen's day-list state and turns list, pin and unarchive actions into updates on
 * observable bus LiveData fields. getList builds one page from the local day store, filtered by
 * the selected tag and archive flag, adds holidays when allowed, resolves each item and sorts it.
 * The Pair fields carry an item with its list position, so the UI can update that single row.
 * Persistence goes to the local store first, and the remote API is called only when a user is
 * logged in.
 */
package com.torvinor.remember.ui.main

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import app.repository.dao.DayDao
import app.repository.dao.SettingsDao
import app.repository.dao.TagDao
import app.repository.dao.UserSessionDao
import app.remote.api.AppApi
import app.remote.api.DayApi
import app.remote.api.UserApi
import app.calendar.events.resolveData
import app.festival.AppReminderHelper
import app.festival.FestivalDays
import app.main.UserSession
import com.torvinor.center.AppData
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.AppSharePreDTO
import com.torvinor.repository.entity.dto.PageDTO
import com.torvinor.repository.entity.dto.QQGroupsDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.torvinor.repository.entity.dto.VersionInfoDTO
import com.torvinor.repository.entity.to.convert2TO
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.repository.entity.vo.sortByCustom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.AppUtils

class MainVM(application: Application) : BaseViewModelImpl(application) {

    /**
     * The JVM getter is renamed so this property's generated getSettings() does not clash with the
     * explicit getSettings() function below.
     */
    @get:JvmName("settingsDao") val settings by lazy { Repositories.instance.getSettingsDao() }
    fun getSettings(): SettingsDao = settings
    fun getAppSharePre(): AppSharePreDTO = getSettings().loadAppShare()

    /**
     * These three are Lazy objects rather than delegated properties, so callers must read .value
     * to get the API or DAO.
     */
    val repository = lazy<UserApi> { RepositoryProviderImpl.instance.getUserApi() }
    val appRepository = lazy<UserSessionDao> { Repositories.instance.getAuthDao() }
    val ratingRepository = lazy<TagDao> { Repositories.instance.getTagDao() }
    val dayApi: DayDao by lazy { Repositories.instance.getDayDao() }
    val dayStore: DayApi by lazy { RepositoryProviderImpl.instance.getDayApi() }
    val store = lazy<AppApi> { RepositoryProviderImpl.instance.getAppApi() }

    val isLoading = BusMutableLiveData<Boolean>()
    val userInfo = BusMutableLiveData<UserInfoDTO>()
    
    /**
     * Each pair is a day item and its adapter position.
     */
    val dayChanged = BusMutableLiveData<Pair<DayVO, Int>>()
    val dayRemoved = BusMutableLiveData<Pair<DayVO, Int>>()
    val dayMoved = BusMutableLiveData<Pair<DayVO, Int>>()
    val dayEdited = BusMutableLiveData<Pair<DayVO, Int>>()
    val dayRefreshed = BusMutableLiveData<Pair<DayVO, Int>>()
    val pageResult = BusMutableLiveData<PageDTO<DayVO>>()
    val tags = BusMutableLiveData<List<TagDTO>>()
    
    // 当前选中的标签（筛选状态）
    val selectedTag = MutableLiveData<TagDTO?>()
    
    // true 表示显示已归档日子，false 表示显示正常日子
    var showArchived = false
    
    // 日子列表样式类型
    var dayListType = getSettings().loadAppShare().dayListType
    /**
     * Refreshed by refreshDayListType with the value just re-read from settings.
     */
    val dayListTypeLive = BusMutableLiveData<Int>()
    val topUpdated = BusMutableLiveData<Boolean>()
    val versionInfo = BusMutableLiveData<VersionInfoDTO>()
    val dayPositionChanged = BusMutableLiveData<Pair<DayVO, Int>>()
    val refreshing = BusMutableLiveData<Boolean>()
    val qqGroups = BusMutableLiveData<List<QQGroupsDTO>>()

    fun getDayInfo(day: DayVO, position: Int) {
        launchTask("getDayInfo") {
            // Only items with type 0 are re-read, and the position is handed back so the caller
            // can rebind that row.
            if (day.type != 0) return@launchTask
            if (day.entity.id.isBlank()) {
                return@launchTask
            }
            // If the stored day is missing, nothing is posted and the row keeps its old data.
            val data = dayApi.getDayVoById(day.entity.id).result
            if (data != null) {
                data.resolveData()
                dayRefreshed.postValue(data to position)
            }
        }
    }
    fun getList(page: Int, size: Int) {
        launch("getList", {
            val uid = UserSession.currentUserId()
            val selectedTagId = selectedTag.value?.id
            
            // The selected tag id and the archive flag are read when the call is made, so changing
            // them requires calling getList again.
            val listData = dayApi.getDayPageSync(page, size, uid, selectedTagId, showArchived)
            
            // 创建一个新的列表来存放最终展示数据
            val finalDisplayList = ArrayList<DayVO>(listData.result!!)
            
            val sortType = getAppSharePre().sortType
            // 未按标签筛选且 sortType 不为 3 时才加入节假日
            val isAllTags = selectedTagId.isNullOrBlank()
            // Holidays are added only when no tag is selected and sortType is not 3. In the
            // archived view they also need isHolidayRemind set to true: with showArchived true and
            // isHolidayRemind null, no holidays are added.
            if (isAllTags && sortType != 3) {
                if (!showArchived || getSettings().loadAppShare().isHolidayRemind == true) {
                    FestivalDays.addRecentHolidays(finalDisplayList, 1, true)
                }
            }
            
            // Every item, holidays included, is resolved before sorting, so sortByCustom sees the
            // resolved values.
            finalDisplayList.forEach { it.resolveData() }
            
            // 排序逻辑
            listData.result = sortByCustom(finalDisplayList)
            // The page object from the store is reused, so its paging fields are kept and only its
            // result list is replaced.
            pageResult.postValue(listData)
        }) {
            pageResult.value = null
        }
    }

    fun refreshDayListType() {
        dayListType = getSettings().loadAppShare().dayListType
        dayListTypeLive.postValue(dayListType)
    }

    fun setDayTop(day: DayVO, isTop: Boolean) {
        launchTask("setTop") {
            // The pin flag is set on the shared entity before saving, and the remote update is
            // sent only after the local save returns status 200.
            day.entity.istop = isTop
            val result = dayApi.addDay(day.entity)
            if (result.status == 200) {
                topUpdated.postValue(true)
                if (UserSession.isLoggedIn()) {
                    dayStore.updateDay(day.entity.convert2TO())
                }
            }
        }
    }

    fun unArchiveDay(day: DayVO, position: Int) {
        launchTask("unArchive") {
            // The day is re-read from the store so that the UI, the reminder and the remote call
            // all use the stored copy.
            val dayEntity = dayApi.getDayByIdAlt(day.entity.id)
            // 仅在状态为 200 且结果不为空时更新 UI
            if (dayEntity.status == 200) {
                val updatedDay = dayEntity.result ?: return@launchTask
                day.entity = updatedDay
                // When archived days are shown, the row stays in place and is refreshed with a
                // message. Otherwise it is reported as moved out of the current list.
                if (getAppSharePre().showArchivedDay == true) {
                    dayRefreshed.postValue(day to position)
                    errorMessage.postValue(AppData.context.getString(R.string.move_to_unarchive_already))
                } else {
                    dayMoved.postValue(day to position)
                }

                // The reminder and sync run on the IO dispatcher after the UI has been notified,
                // and both use the updated entity.
                withContext(Dispatchers.IO) {
                    val dayItem = day.entity
                    AppReminderHelper.scheduleReminder(day)
                    AppUtils.syncDay(dayItem)
                }
                if (UserSession.isLoggedIn()) {
                    dayStore.unArchiveDay(updatedDay.convert2TO())
                }
            }
        }
    }
}
