/*
 * Lists history entries for today's month and day. A ListPresenter ties together the state view,
 * swipe refresh, RecyclerView and adapter and drives paging. loadData resets paging, asks the
 * ViewModel for page 0 and shows loading, and the observer routes each posted list to the
 * presenter, or reports a failed load when the value is null.
 */
package com.torvinor.remember.ui.day.history.list

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.AppUtils
import com.torvinor.center.core.page.BaseViewActivity
import app.error.ListPresenter
import app.ui.refresh.SwipeRefreshView
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R
import com.torvinor.repository.entity.dto.HistoryDayDTO
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import com.torvinor.ui.widget.MultiplyStateView
import common.ktx.view.dp2px
import util.android.ext.getNavigationBarHeight
import util.android.ext.getViewModel
import common.ui.ktx.setupToolBar
import com.torvinor.ui.widget.ToolBarPro
import app.ui.day.history.list.callback.HistoryDayItemClick
import app.ui.day.history.list.callback.HistoryDayListCallback

/**
 * Describe: 历史上今天列表
 */
@Station(path = "/day/history/list")
class HistoryDayListAy : BaseViewActivity() {

    val viewModel by lazy {
        this.getViewModel(HistoryDayListVM::class.java)
    }
    private val adapter by lazy {
        HistoryDayListAr(this)
    }
    /**
     * 数据流程控制 / 视图控制
     */
    lateinit var listExecutor: ListPresenter<Any, HistoryDayDTO>

    override fun getLayoutResID(): Int {
        return com.torvinor.countdownday.R.layout.activity_history_day_list
    }

    override fun afterViewAttach(bundle: Bundle?) {
        //Toolbar
        findViewById<ToolBarPro>(R.id.mToolBar).setupToolBar(this, getString(com.torvinor.countdownday.R.string.module_history_day))

        //数据流程控制
        listExecutor = ListPresenter(this,
                findViewById<MultiplyStateView>(R.id.mMultiStateView),
                SwipeRefreshView(findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)),
                findViewById(R.id.mRecyclerView),
                adapter)
        // Page size 15 is also the size used by loadData's first request.
        listExecutor.listController.pageSize = 15
        // Refresh and retry style actions from the presenter are handled by
        // HistoryDayListCallback, which receives this activity.
        listExecutor.setOnViewActionListener(HistoryDayListCallback(this))

        //列表设置
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            AppUtils.setupRecyclerView(this)
            // 16dp horizontal and 8dp top padding; the bottom padding equals the navigation bar
            // height so the last row is not hidden behind it.
            setPadding(this@HistoryDayListAy.dp2px(16F),
                    this@HistoryDayListAy.dp2px(8F),
                    this@HistoryDayListAy.dp2px(16F),
                    this@HistoryDayListAy.getNavigationBarHeight())
            addItemDecoration(LinearItemDecoration(this@HistoryDayListAy, this@HistoryDayListAy.dp2px(16F)))
            // The click handler is built with the RecyclerView, not the activity.
            this@HistoryDayListAy.adapter.setOnItemClick(HistoryDayItemClick(this))
        }

        //数据流程控制
        initObserver()
        loadData()
    }

    //---------------------------------------数据加载---------------------------------------

    fun loadData() {
        // Paging is reset before the request, so a reload always starts again from page index 0.
        listExecutor.resetPage()
        viewModel.getList(0, listExecutor.listController.pageSize)
        listExecutor.showLoading()
    }

    private fun initObserver() {
        // The owner is a lambda returning this activity's lifecycle, so delivery follows the
        // activity's lifecycle.
        viewModel.listLiveData.observe(LifecycleOwner { lifecycle }, Observer {
            if (it != null) {
                // A non-null list, even an empty one, counts as loaded; null is the failure signal
                // posted by the ViewModel.
                listExecutor.onDataLoaded(it)
            } else {
                listExecutor.onLoadFailed()
            }
        })
    }
}
