/*
 * Holds the state that the tag screen and its adapter share: the day being edited, the caller's
 * list position and the set of selected tag IDs. The activity observes three LiveData streams: the
 * full list, the filtered list and newly created tags. Tag creation and changes to day-tag links
 * run as tasks through launchTask, and each task gets this view model.
 */
package com.torvinor.remember.ui.day.addtag

import android.app.Application
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.TagDTO
import d.n.tag.AddRelationTask
import d.n.tag.AddTagTask
import d.n.tag.DeleteRelationTask
import d.n.tag.SearchTagTask

class DayAddTagVM (application: Application) : BaseViewModelImpl(application) {

    fun getTagRepository() = Repositories.instance.getDayTagDao()
    fun getDayRepository() = Repositories.instance.getDeleteTaskDao()
    fun getRecordRepository() = Repositories.instance.getTagDao()

    val tagDao by lazy { RepositoryProviderImpl.instance.getDayTagApi() }
    val tagCache by lazy { RepositoryProviderImpl.instance.getTagApi() }

    val tagList = BusMutableLiveData<List<TagDTO>>()
    val filteredTagList = BusMutableLiveData<List<TagDTO>>()
    val newTag = BusMutableLiveData<TagDTO>()

    var position = -1
    /**
     * The adapter changes this set on every click, and the activity joins it into the result
     * string.
     */
    var selectedTagIds = hashSetOf<String>()
    /**
     * It is assigned in beforeViewAttach. Reading it before then throws.
     */
    lateinit var day: DayDTO

    /**
     * Runs AddTagTask under the launch key "addTag".
     */
    fun addTag(tag: TagDTO) = launchTask("addTag") { AddTagTask(this, tag).execute() }

    fun addRelation(did: String, tid: String) = launchTask { AddRelationTask(this, did, tid).execute() }

    fun removeRelation(did: String, tid: String) = launchTask { DeleteRelationTask(this, did, tid).execute() }

    fun searchList(keyWord: String) = SearchTagTask(this, keyWord).execute()
}
