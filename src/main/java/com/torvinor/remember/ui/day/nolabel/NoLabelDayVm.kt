/*
 * Holds the state for the no-label day list. loadDayList starts a keyed task that runs
 * DayListLoadCoroutine, and on failure it runs ClearListCoroutine with the error. dayList carries
 * the whole list and itemUpdate carries a single refreshed row.
 */
package com.torvinor.remember.ui.day.nolabel

import android.app.Application
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.vo.DayVO
import app.day.nolabel.ClearListCoroutine
import app.day.nolabel.DayListLoadCoroutine
import app.repository.Repositories

/**
 * 目标：无标签
 */
class NoLabelDayVm(application: Application) : BaseViewModelImpl(application) {

    /**
     * 获取倒数日仓库
     */
    val repository = lazy { Repositories.instance.getDayDao() }

    val dayList = BusMutableLiveData<List<DayVO>>()

    /**
     * Holds a refreshed day and its adapter position.
     */
    val itemUpdate = BusMutableLiveData<Pair<DayVO, Int>>()

    /**
     * 加载列表
     */
    fun loadDayList() {
        launch(key = "getList", action = { DayListLoadCoroutine(this).invokeSuspend() }, fail = { ClearListCoroutine(this).invokeSuspend(it) })
    }
}
