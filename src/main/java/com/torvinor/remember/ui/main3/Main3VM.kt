/*
 * A view model that loads a paged list of days, pins and un-archives single days, and reloads one
 * day, publishing each result through live-data fields that the screen observes. Stores and APIs
 * sit in lazy holders, so each one is fetched only when first used. Settings are read again on
 * every access to config, so sort type, holiday option and list type follow the latest saved
 * values. Per-item events carry the day together with its list position, so the observer can
 * update that row.
 */
package com.torvinor.remember.ui.main3

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.calendar.events.resolveData
import app.festival.AppReminderHelper
import app.festival.FestivalDays
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import app.remote.api.DayApi
import app.repository.dao.DayDao
import app.repository.dao.SettingsDao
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
import kit.android.ext.refreshNotification

class Main3VM(application: Application) : BaseViewModelImpl(application) {

    /**
     * Each holder is a Kotlin Lazy whose instance is created on the first read of value and then
     * reused.
     */
    val appConfigHolder = lazy { Repositories.instance.getSettingsDao() }
    val repoHolder = lazy { RepositoryProviderImpl.instance.getUserApi() }
    val appHolder = lazy { Repositories.instance.getAuthDao() }

    val serviceHolder = lazy { Repositories.instance.getTagDao() }
    val dayRepositoryHolder = lazy { Repositories.instance.getDayDao() }

    val dayStoreHolder = lazy { RepositoryProviderImpl.instance.getDayApi() }
    val configRepoHolder = lazy { RepositoryProviderImpl.instance.getAppApi() }

    /**
     * 是否是个人中心显示
     */
    var isPersonal = false

    /**
     * loading 状态
     */
    val loadingState = BusMutableLiveData<Boolean>()

    /**
     * 用户信息
     */
    val userInfoState = BusMutableLiveData<UserInfoDTO>()
    /**
     * 删除
     */
    val deleteEvent = BusMutableLiveData<Pair<DayVO, Int>>()
    /**
     * 编辑
     */
    val editEvent = BusMutableLiveData<Pair<DayVO, Int>>()

    /**
     * 取消归档
     */
    val unArchiveEvent = BusMutableLiveData<Pair<DayVO, Int>>()

    /**
     * 移动分组
     */
    val moveEvent = BusMutableLiveData<Pair<DayVO, Int>>()


    /**
     * 更新日子
     */
    val updateDayEvent = BusMutableLiveData<Pair<DayVO, Int>>()

    /**
     * 日子列表
     */
    val dayPageList = BusMutableLiveData<PageDTO<DayVO>>()

    /**
     * 分类标签
     */
    val tagList = BusMutableLiveData<List<TagDTO>>()

    /**
     * 当前选中的标签
     */
    val selectedTag = MutableLiveData<TagDTO>()
    /**
     * Kotlin runs property initializers top to bottom. This one reads config, which needs
     * appConfigHolder, so that holder must stay declared above this line.
     */
    var dayListType = config.dayListType
    /**
     * Posted only by refreshDayListType; until that is called, dayListType keeps the value read
     * when the view model was built.
     */
    val dayListTypeLiveData = BusMutableLiveData<Int>()

    /**
     * 置顶
     */
    val topResult = BusMutableLiveData<Boolean>()

    /**
     * 版本号信息
     */
    val versionInfo = BusMutableLiveData<VersionInfoDTO>()

    /**
     * 提醒事件
     */
    val selectedDay = BusMutableLiveData<Pair<DayVO, Int>>()

    /**
     * 同步中
     */
    val isSyncing = BusMutableLiveData<Boolean>()

    /**
     * 群信息列表
     */
    val qqGroupList = BusMutableLiveData<List<QQGroupsDTO>>()

    /**
     * 获取单个日子数据，并更新
     */
    fun getDayInfo(day: DayVO, updatePosition: Int) {
        // Only days of type 0 with a non-blank id are reloaded; for any other day nothing is
        // fetched or posted.
        launchTask("getDayInfo") {
            if (day.type == 0 && !day.entity.id.isNullOrBlank()) {
                //获取日子
                val dayId = day.entity.id
                val dto = getDayRepository().getDayVoById(dayId)
                val dayRemote = dto.result
                // With no result, no event is posted and the row keeps its current data.
                if (dayRemote != null) {
                    dayRemote.resolveData()
                    updateDayEvent.postValue(Pair(dayRemote, updatePosition))
                }
            }
        }
    }

    /**
     * 获取列表
     */
    fun getList(page: Int, pageSize: Int) {
        launch("getList", {
            val currentUserId = UserSession.currentUserId()
            // With no tag selected the id is null, and the page is loaded without a tag filter.
            val tagId = selectedTag.value?.id
            val dto = getDayRepository().getDayPageSync(page, pageSize, currentUserId, tagId, isPersonal)
            // The result must be non-null; a null one throws here, before anything is posted.
            val days = dto.result!!
            // Copied into a new mutable list so that holidays can be appended to it.
            val data = ArrayList<DayVO>()
            data.addAll(days)
            val sortType = config.sortType
            //当首页是全部日子，没有选分组，才添加节假日
            if (tagId.isNullOrBlank() && sortType != 3
                && (!isPersonal || config.isHolidayRemind == true)
            ) {
                // Holidays are added only when no tag is selected, sort type is not 3, and either
                // this is not the personal view or isHolidayRemind is exactly true. For example,
                // the personal view with isHolidayRemind null shows no holidays.
                FestivalDays.addRecentHolidays(data, 1, true)
            }

            // Runs on every item, added holidays included, before the custom sort.
            data.forEach {
                it.resolveData()
            }
            //进行自定义排序
            dto.result = sortByCustom(data)
            // The same page object is posted, with its result replaced by the sorted list.
            dayPageList.postValue(dto)
        }, fail = {
                    dayPageList.value = null
                })
    }

    /**
     * 刷新dayListType
     */
    fun refreshDayListType() {
        // Reads the setting again, so a list type saved elsewhere takes effect, and notifies
        // observers.
        dayListType = config.dayListType
        dayListTypeLiveData.postValue(dayListType)
    }

    /**
     * 置顶
     */
    fun setTop(day: DayVO, isTop: Boolean) {
        launchTask("setTop") {
            // The flag is set on the in-memory entity before saving. topResult and the remote
            // update follow only on status 200, and the remote call is made only for a logged-in
            // user.
            day.entity.istop = isTop
            val dto = getDayRepository().addDay(day.entity)
            if (dto.status == 200) {
                topResult.postValue(true)
                if (UserSession.isLoggedIn()) {
                    val mine2TO = day.entity.convert2TO()
                    getDayStore().updateDay(mine2TO)
                }
            }
        }
    }

    /**
     * 取消归档
     */
    fun unArchive(day: DayVO, index: Int) {
        launchTask("unArchive") {
            // Reloads the day by id. A non-200 status or a null result stops the task before any
            // event is posted.
            val dto = getDayRepository().getDayByIdAlt(day.entity.id)
            if (dto.status != 200) {
                return@launchTask
            }
            day.entity = dto.result ?: return@launchTask
            // When archived days are shown, the row is updated in place and a message is posted.
            // Otherwise unArchiveEvent lets the observer handle the row.
            if (appConfig.loadAppShare().showArchivedDay == true) {
                updateDayEvent.postValue(Pair(day, index))
                errorMessage.postValue(AppData.context.getString(R.string.move_to_unarchive_already))
            } else {
                unArchiveEvent.postValue(Pair(day, index))
            }
            // Rescheduling the reminder and refreshing the notification run on the IO dispatcher.
            withContext(Dispatchers.IO) {
                day.entity.let {
                    AppReminderHelper.scheduleReminder(day)
                    AppData.context.refreshNotification()
                }
            }
            if (UserSession.isLoggedIn()) {
                // The result was already checked for null above, before it was assigned to
                // day.entity.
                val mine2TO = dto.result!!.convert2TO()
                getDayStore().unArchiveDay(mine2TO)

            }
        }
    }


    /**
     * Each read calls loadAppShare again, so getList takes sortType and isHolidayRemind from two
     * separate loads.
     */
    val config: AppSharePreDTO
        get() {
            return appConfig.loadAppShare()
        }

    fun getDayRepository(): DayDao {
        return dayRepositoryHolder.value
    }

    fun getDayStore(): DayApi {
        return dayStoreHolder.value
    }

    val appConfig: SettingsDao
        get() = appConfigHolder.value
}
