/*
 * Holds the editing state for one day: the day being edited, its list position, the DTO from
 * before the edit, and the chosen tags as tagIndex and a tagIds string. validate checks title and
 * target_time and posts a localized hint to errorMessage for the first blank field. loadTagsByIds
 * turns tagIds into TagDTO objects on a background task and publishes them through tagList.
 * Repositories are looked up lazily, and sharePreDTO is reloaded from the settings DAO on every
 * read.
 */
package com.torvinor.remember.ui.discover.list

import android.app.Application
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import com.torvinor.center.AppData
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.AppSharePreDTO
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.vo.DayVO

class DayModifyVm(application: Application) : BaseViewModelImpl(application) {

    enum class Edge { START, END }

    val saveResult = BusMutableLiveData<Boolean>()
    /**
     * Reading dayVO or oldDayDTO before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dayVO: DayVO
    var position = 0

    val loadResult = BusMutableLiveData<Boolean>()
    lateinit var oldDayDTO: DayDTO

    // ── Tag ───────────────────────────────────────────────────────────────────
    val tagList = BusMutableLiveData<List<TagDTO>>()   // 已解析的标签列表（VM 内部填充）
    var tagIndex = -1
    var tagIds = ""

    val savingState = BusMutableLiveData<Boolean>()
    val titleText = BusMutableLiveData<String>()
    val dateText = BusMutableLiveData<String>()
    val closeEvent = BusMutableLiveData<Boolean>()

    // ── Repositories ──────────────────────────────────────────────────────────
    val tagRepo      by lazy { RepositoryProviderImpl.instance.getDayApi() }
    val cacheRepo    by lazy { RepositoryProviderImpl.instance.getDayTagApi() }
    val dayRepo      by lazy { Repositories.instance.getDayDao() }
    private val tagSourceRepo by lazy { Repositories.instance.getTagDao() }
    val shareRepo    by lazy { Repositories.instance.getDayTagDao() }
    val commonRepo by lazy { Repositories.instance.getSettingsDao() }

    // ── 校验 ──────────────────────────────────────────────────────────────

    fun validate(dto: DayDTO): Boolean {
        // Title is checked before date, so when both are blank only the title hint is posted and
        // false is returned.
        return when {
            dto.title.isBlank() -> { errorMessage.postValue(AppData.context.getString(R.string.input_hint_title)); false }
            dto.target_time.isBlank() -> { errorMessage.postValue(AppData.context.getString(R.string.input_hint_date)); false }
            else -> true
        }
    }

    val sharePreDTO: AppSharePreDTO
        get() = commonRepo.loadAppShare()

    /**
     * 异步解析 tagIds 为标签列表，结果写入 tagList LiveData。
     */
    fun loadTagsByIds() {
        // With empty or blank tagIds no task starts, and tagList keeps whatever value it held
        // before.
        if (tagIds.isBlank()) return
        launchTask("getTagList") {
            tagList.postValue(tagSourceRepo.listTags(tagIds))
        }
    }

}
