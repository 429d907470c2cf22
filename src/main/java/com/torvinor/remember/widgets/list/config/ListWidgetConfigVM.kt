/*
 * Holds the state of the list widget's config screen: lazy settings and tag DAOs, the selected
 * tagIndex, and live data for the config and tag list. Tasks constructed with this view model fill
 * that state.
 */
package com.torvinor.remember.widgets.list.config

import android.app.Application
import app.listwidget.config.actions.LoadTagListTask
import app.listwidget.config.actions.ValidateWidgetTagTask
import app.repository.Repositories
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.AppWidgetConfigDTO
import com.torvinor.repository.entity.dto.TagDTO

class ListWidgetConfigVM(application: Application) : BaseViewModelImpl(application) {

    val repoLazy = lazy { Repositories.instance.getSettingsDao() }
    val serviceLazy = lazy { Repositories.instance.getTagDao() }


    // 当前目标标签
    var tagIndex = 0
    val configLiveData = BusMutableLiveData<AppWidgetConfigDTO?>()
    val tagsLiveData = BusMutableLiveData<List<TagDTO>>()

    /**
     * Each task receives this view model and is started inside launchTask.
     */
    fun validateWidgetTag() = launchTask { ValidateWidgetTagTask(this).run() }

    fun loadTagList() = launchTask { LoadTagListTask(this).run() }

}
