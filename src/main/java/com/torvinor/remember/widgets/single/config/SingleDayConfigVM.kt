/*
 * Holds the state for configuring a single-day widget: the chosen day, a lazily created widget
 * DAO, live data for the day-widget relation, a bus-style save result, and the widget parameters.
 */
package com.torvinor.remember.widgets.single.config

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import com.torvinor.repository.entity.vo.DayVO
import app.repository.Repositories

class SingleDayConfigVM(application: Application) : BaseViewModelImpl(application) {

    /**
     * Must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var day: DayVO
    val repository by lazy { Repositories.instance.getDayWidgetDao() }

    val relationLiveData: MutableLiveData<RelationDayWidgetDTO> = MutableLiveData()

    val saveResult: BusMutableLiveData<Boolean> = BusMutableLiveData()

    // params
    var widgetId: Long = -1
    var widgetTitle: String = ""
    var configWidgetIndex = 0
}
