/*
 * Backs a trash-bin list. loadPage reads one page of the current user's days from the local day
 * DAO, resolves each entry, sorts the list with sortByCustom and posts the page to pageResult.
 * removeOne deletes one day through the remote day API while a user is logged in. When offline, or
 * when the remote call fails, it calls countDeleteTasks on the delete-task DAO with the DAY type
 * code instead, but only for days whose uid is not blank. All four repositories are fetched lazily
 * on first use.
 */
package com.torvinor.remember.ui.day.trashbin

import android.app.Application
import app.calendar.events.resolveData
import app.main.UserSession
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.DeleteTaskDTO
import com.torvinor.repository.entity.dto.PageDTO
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.repository.entity.vo.sortByCustom

class TrashBinVm(application: Application) : BaseViewModelImpl(application) {

    val commonRepo by lazy { Repositories.instance.getSettingsDao() }
    val taskRepository by lazy { Repositories.instance.getDayDao() }
    val remoteRepo by lazy { RepositoryProviderImpl.instance.getDayApi() }
    val deleteRepo by lazy { Repositories.instance.getDeleteTaskDao() }

    /** 回收站分页结果；null 表示加载失败 */
    val pageResult = BusMutableLiveData<PageDTO<DayVO>>()
    val dayResult = BusMutableLiveData<Pair<DayVO, Int>>()
    val restoreResult = BusMutableLiveData<Pair<DayVO, Int>>()
    val deleteResult = BusMutableLiveData<Pair<DayVO, Int>>()
    val loadingState = BusMutableLiveData<Boolean>()
    val hasDaysState = BusMutableLiveData<Boolean>()

    var pageIndex = 0

    /**
     * 加载回收站列表。
     */
    fun loadPage(page: Int, size: Int) {
        launch(
            "getList",
            {
                val dto: PageDTO<DayVO> = taskRepository.getDayPageAsync(page, size, UserSession.currentUserId())
                // The !! calls throw if the page comes back with a null result list, and every
                // entry is resolved before the list is sorted and posted.
                for (vo in dto.result!!) { vo.resolveData() }
                dto.result = sortByCustom(dto.result!!)
                pageResult.postValue(dto)
            },
            fail = { pageResult.value = null }
        )
    }

    suspend fun removeOne(value: DayDTO) {
        val id = value.id
        val uid = value.uid
        val offline = !UserSession.isLoggedIn()
        if (offline) {
            // When offline with a blank uid, nothing is recorded and the method simply returns.
            if (uid.isBlank()) return
            deleteRepo.countDeleteTasks(id, DeleteTaskDTO.Type.DAY.code)
        } else {
            // 远程删除失败或出错时，记录待同步的删除任务
            try {
                val deleteResult2 = remoteRepo.deleteDay(id)
                // Only status 200 counts as success. For example, a 500 reply with a non-blank uid
                // leads to countDeleteTasks, while a blank uid returns silently.
                if (deleteResult2.status != 200) {
                    if (uid.isBlank()) return
                    deleteRepo.countDeleteTasks(id, DeleteTaskDTO.Type.DAY.code)
                }
            } catch (e: Exception) {
                if (uid.isBlank()) return
                deleteRepo.countDeleteTasks(id, DeleteTaskDTO.Type.DAY.code)
            }
        }
    }

}
