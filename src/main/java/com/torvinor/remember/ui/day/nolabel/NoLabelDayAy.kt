/*
 * Shows the days that have no label in a refreshable list. afterViewAttach sets up the toolbar, a
 * ListPresenter, the item click handler and the RecyclerView. It then registers the LiveData
 * observers and starts the first load. A loaded list goes to the presenter, and a null list shows
 * the failure state. When a child screen returns RESULT_OK for requestCode with a valid position,
 * only that row is reloaded through DayInfoLoadCoroutine. Its update comes back through
 * itemUpdate.
 */
package com.torvinor.remember.ui.day.nolabel

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R
import com.torvinor.remember.ui.main.adapter.DayListAr
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import com.torvinor.ui.core.recyclerview.layoutmanager.LinearLayoutManagerPro
import com.torvinor.ui.widget.ToolBarPro
import app.error.ListPresenter
import app.day.nolabel.NoLabelDayListActions
import app.day.nolabel.DayTagClickHandler
import app.day.nolabel.DayInfoLoadCoroutine
import app.ui.refresh.SwipeRefreshView
import util.android.ext.getViewModel
import common.ktx.view.dp2px
import util.android.ext.getNavigationBarHeight
import common.ui.ktx.setupToolBar

/**
 * 目标：无标签项目列表
 */
@Station(path = "/day/nolabel")
class NoLabelDayAy : BaseViewActivity() {

    val viewModel by lazy { getViewModel(NoLabelDayVm::class.java) }
    private val adapter by lazy { DayListAr(this) }
    private val itemDecoration by lazy { LinearItemDecoration(this, dp2px(16f)) }
    /**
     * Compared against the incoming request code in onActivityResult.
     */
    val requestCode = 1
    companion object {
        const val FIRST_INDEX = 0
    }
    /**
     * Assigned in afterViewAttach. The observers and refreshList use it, so both must run after
     * that assignment.
     */
    lateinit var listExecutor: ListPresenter<Any, DayVO>

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        findViewById<ToolBarPro>(R.id.mToolBar).setupToolBar(this, getString(com.torvinor.countdownday.R.string.module_label_no_label_day))
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
        val refreshController = SwipeRefreshView(refreshLayout)

        listExecutor = ListPresenter(this, findViewById(R.id.mMultiStateView), refreshController, findViewById(R.id.mRecyclerView), adapter)
        // A page size of 1000 lets up to 1000 days arrive as a single page.
        listExecutor.listController.pageSize = 1000
        listExecutor.setOnViewActionListener(NoLabelDayListActions(this))

        adapter.onItemClickListener = DayTagClickHandler(this)

        findViewById<RecyclerView>(R.id.mRecyclerView).setPadding(dp2px(16f), dp2px(8f), dp2px(16f), getNavigationBarHeight())
        // Removing the decoration before adding it keeps it from being added twice to the same
        // RecyclerView.
        findViewById<RecyclerView>(R.id.mRecyclerView).removeItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManagerPro(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(itemDecoration)

        // initObserver comes before refreshList so the list result has an observer when the load
        // finishes.
        initObserver()
        refreshList()
    }

    /**
     * 刷新列表
     */
    fun refreshList() {
        viewModel.run {
            // Resets paging to the first page before the reload starts.
            listExecutor.resetPage()
            val selectedIndex = listExecutor.listController.pageSize
            loadDayList()
            listExecutor.showLoading()
        }
    }

    fun initObserver() {
        viewModel.run {
            dayList.observe(this@NoLabelDayAy, {
                if (it != null) {
                    // A null list is how the view model reports a failed load.
                    listExecutor.onDataLoaded(it)
                } else {
                    listExecutor.onLoadFailed()
                }
            })
            itemUpdate.observe(this@NoLabelDayAy, {
                // The update is ignored while the list is empty, for example when it arrives
                // before any data has loaded.
                if (it != null && listExecutor.dataList.isNotEmpty()) {
                    listExecutor.updateItem(it.first, it.second)
                }
            })
        }
    }

    public override fun onActivityResult(inRequestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(inRequestCode, resultCode, intent)
        if (resultCode != RESULT_OK) {
            return
        }
        when (inRequestCode) {
            requestCode -> {
                // With no intent the method returns. With no "position" extra the value is -1,
                // which the next check rejects.
                val position = intent?.getIntExtra("position", -1) ?: return
                if (position == -1) {
                    return
                }
                // 单独刷新一个 item
                val item = listExecutor.listController.adapter.getItem(position) as DayVO? ?: return
                // The item and its adapter position are passed together so the reloaded data can
                // be put back into the same row.
                viewModel.launchTask { DayInfoLoadCoroutine(viewModel, item, position).invokeSuspend() }
            }
        }
    }

    override fun onBackPressed() {
        // The caller always gets RESULT_OK on back, whether or not anything changed.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun getLayoutResID(): Int = com.torvinor.countdownday.R.layout.activity_no_label_day
}
