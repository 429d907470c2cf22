/*
 * Holds the hidden-days screen state that the activity reads and observes: the layout type, a
 * refresh flag and three live data streams. Failed loads run the clear job.
 */
package com.torvinor.remember.ui.day.festival.hide

import android.app.Application
import app.repository.Repositories
import app.repository.dao.SettingsDao
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.vo.DayVO
import festival.day.hide.ui.ClearListLiveDataJob
import festival.day.hide.ui.HiddenDayListJob

class FestivalDayHideVm(application: Application) : BaseViewModelImpl(
    application) {

    val settings: SettingsDao by lazy { Repositories.instance.getSettingsDao() }

    var refreshNeeded = false

    /**
     * 0 is the plain list, 1 the grid and 2 the compact list. The activity overwrites this from
     * settings.
     */
    var dayListType = 0

    val dayListLiveData = BusMutableLiveData<List<DayVO>>()

    /**
     * Each value pairs a day with its list position. Null means nothing is pending.
     */
    val deleteLiveData = BusMutableLiveData<Pair<DayVO, Int>?>()

    val undoLiveData = BusMutableLiveData<Pair<DayVO, Int>?>()

    fun loadDayList() {
        launch("getList", { HiddenDayListJob(this).run() },
            fail = { ClearListLiveDataJob(this).run() })
    }
}
