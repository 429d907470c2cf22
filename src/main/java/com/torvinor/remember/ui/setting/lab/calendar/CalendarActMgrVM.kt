/*
 * Holds the account list, the deleted id and the operation result as live data for the account
 * manager screen. loadList launches a task keyed "getList" that runs GetListCoroutine and, on
 * failure, runs ClearListCoroutine with the error; both are given this view model.
 */
package com.torvinor.remember.ui.setting.lab.calendar

import android.app.Application
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import app.calendar.CalendarActDTO
import calendar.actmgr.handlers.ClearListCoroutine
import calendar.actmgr.handlers.GetListCoroutine

/**
 * 描述：帐户管理页面
 */
class CalendarActMgrVM(application: Application) : BaseViewModelImpl(application) {

    val listLiveData: BusMutableLiveData<List<CalendarActDTO>> = BusMutableLiveData()
    /**
     * The activity treats null here as a failed delete and a non-null id as the item to remove.
     */
    val deletedIdLiveData: BusMutableLiveData<Int?> = BusMutableLiveData()
    val operationResultLiveData: BusMutableLiveData<Boolean> = BusMutableLiveData()

    //获取账户列表
    fun loadList() {
        launch(key = "getList",
            action = { GetListCoroutine(this)() },
            fail = { ClearListCoroutine(this)(it) })
    }

}
