/*
 * Gives the tag editing actions the local tag, day–tag relation and delete-task DAOs and the
 * remote tag and day-tag APIs, each created on first read through its own provider object. Three
 * BusMutableLiveData fields carry results to TagModifyAy: the full list, one added tag, and a
 * removed tag with its position. The tag DAO, tag API and delete-task DAO are reached through
 * extension properties in the companion, which the member and companion getters both call.
 */
package com.torvinor.remember.ui.tag

import android.app.Application
import app.remote.api.DayTagApi
import app.remote.api.TagApi
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import app.repository.dao.DayTagRelationDao
import app.repository.dao.DeleteTaskDao
import app.repository.dao.TagDao
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.TagDTO

class TagModifyVM(application: Application) : BaseViewModelImpl(application) {

    object TagModifyVMQueryProvider : Function0<TagDao> {
        override fun invoke(): TagDao {
            return Repositories.instance.getTagDao()
        }

    }

    object TagModifyVMRepoProvider : Function0<DayTagRelationDao> {
        override fun invoke(): DayTagRelationDao {
            return Repositories.instance.getDayTagDao()
        }
    }

    /**
     * Despite the name, this provider returns the remote DayTagApi; it backs daoLazy and
     * relationRemoteRepo.
     */
    object TagModifyVMDaoProvider : Function0<DayTagApi> {
        override fun invoke(): DayTagApi {
            return RepositoryProviderImpl.instance.getDayTagApi()
        }
    }

    object TagModifyVMWriterProvider : Function0<TagApi> {
        override fun invoke(): TagApi {
            return RepositoryProviderImpl.instance.getTagApi()
        }
    }

    object TagModifyVMDataProvider : Function0<DeleteTaskDao> {
        override fun invoke(): DeleteTaskDao {
            return Repositories.instance.getDeleteTaskDao()
        }
    }

    /**
     * Each default lazy is synchronized, so each repository lookup runs at most once per view
     * model instance.
     */
    val queryLazy = lazy(TagModifyVMQueryProvider)
    val writerLazy = lazy(TagModifyVMWriterProvider)
    val repoLazy = lazy(TagModifyVMRepoProvider)
    val daoLazy = lazy(TagModifyVMDaoProvider)
    val dataLazy = lazy(TagModifyVMDataProvider)

    val tagListLive = BusMutableLiveData<List<TagDTO>>()
    val addedTagLive = BusMutableLiveData<TagDTO>()
    /**
     * The first value is the removed tag; the second is its adapter position.
     */
    val removedTagLive = BusMutableLiveData<Pair<TagDTO, Int>>()

    /**
     * These go through the companion extension properties, which trigger the lazy initialisation
     * on first call.
     */
    fun getQueryOf(): TagDao = query
    fun getWriterOf(): TagApi = writer
    fun getDeleteTaskOf(): DeleteTaskDao = dataDao
    val relationLocalRepo: DayTagRelationDao get() = repoLazy.value
    val relationRemoteRepo: DayTagApi get() = daoLazy.value


    companion object {

        /**
         * Declared in the companion, so these are in scope inside the class without an import.
         */
        val TagModifyVM.query: TagDao get() = queryLazy.value
        val TagModifyVM.writer: TagApi get() = writerLazy.value
        val TagModifyVM.dataDao: DeleteTaskDao get() = dataLazy.value

        /**
         * Take the view model explicitly and return the same instances as the member getters.
         */
        fun getQueryOf(vm: TagModifyVM): TagDao = vm.query
        fun getWriterOf(vm: TagModifyVM): TagApi = vm.writer
    }
}
