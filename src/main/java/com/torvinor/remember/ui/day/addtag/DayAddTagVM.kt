package com.torvinor.remember.ui.day.addtag

import android.app.Application
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.TagDTO

class DayAddTagVM (application: Application) : BaseViewModelImpl(application) {

    val tagRepository by lazy { Repositories.instance.getDayTagDao() }
    val dayRepository by lazy { Repositories.instance.getDeleteTaskDao() }
    val recordRepository by lazy { Repositories.instance.getTagDao() }

    val dayTagApi by lazy { RepositoryProviderImpl.instance.getDayTagApi() }
    val tagApi by lazy { RepositoryProviderImpl.instance.getTagApi() }

    val tagList = BusMutableLiveData<List<TagDTO>>()
    val filteredTagList = BusMutableLiveData<List<TagDTO>>()
    val newTag = BusMutableLiveData<TagDTO>()

    /**
     * -1 when the caller passed no position. It is sent back unchanged.
     */
    var position = -1
    /**
     * Shared with the adapter, which adds and removes ids as items are toggled.
     */
    var selectedTagIds = hashSetOf<String>()
    /**
     * Set in beforeViewAttach. Reading it after a failed load throws.
     */
    lateinit var dayDTO: DayDTO
}
