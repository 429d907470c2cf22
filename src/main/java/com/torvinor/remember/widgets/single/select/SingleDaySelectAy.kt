/*
 * Lets the user pick a day for a single-day home-screen widget, then opens a configuration screen
 * for that day. On launch, beforeViewAttach reads the widget id from the intent. If the widget DAO
 * already has a day for that id, the activity jumps straight to configuration. afterViewAttach
 * builds the list presenter, then subscribes to the view model's day list before refreshList
 * requests it. When configuration returns RESULT_OK, the activity returns the widget id, finishes
 * and broadcasts an update to SingleDayWidget. A cancelled configuration or pick just closes it.
 */
package com.torvinor.remember.widgets.single.select

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.single.select.DayItemClickHandler
import app.single.select.SingleDaySelectPresenter
import app.error.ListPresenter
import app.ui.refresh.SwipeRefreshView
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.adapter.DayListAr
import com.torvinor.remember.widgets.single.SingleDayWidget
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import com.torvinor.ui.core.recyclerview.layoutmanager.LinearLayoutManagerPro
import app.calendar.events.resolveData
import kotlinx.android.synthetic.main.activity_single_day_select.*
import common.ktx.view.dp2px
import common.ui.ktx.setupToolBar
import util.android.ext.getNavigationBarHeight
import util.android.ext.getViewModel
import common.util.ext.logD

class SingleDaySelectAy : BaseViewActivity() {

    private val logTag = "singleDayWidget"

    private val adapter by lazy { DayListAr(this) }
    val viewModel by lazy { getViewModel(SingleDaySelectVM::class.java) }
    lateinit var listExecutor: ListPresenter<Any, DayVO>

    private var widgetId: Int = -1

    private val itemDecoration by lazy {
        LinearItemDecoration(
            this,
            dp2px(16f)
        )
    }
    private val configRequestCode = 1
    private val pickRequestCode = 2


    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        intent.extras?.let { extras ->
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            logD("mAppWidgetId = $widgetId", logTag)
            // Only a day already stored for this widget skips the list. A null lookup leaves the
            // user on the selection list, and the day is resolved before it is passed on.
            viewModel.widgetDao.getDayVoByWidget(widgetId.toLong())?.also {
                it.resolveData()
            }?.run { openConfig(this) }
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(this, getString(R.string.select))

        listExecutor = ListPresenter(
            this,
            mMultiStateView,
            SwipeRefreshView(mRefreshLayout),
            mRecyclerView,
            adapter
        )
        // refreshList always asks for page 0 with this size, so up to 1000 days arrive in one
        // request.
        listExecutor.listController.pageSize = 1000
        listExecutor.setOnViewActionListener(SingleDaySelectPresenter(this))
        adapter.onItemClickListener = DayItemClickHandler(this)

        mRecyclerView.setPadding(dp2px(16f), dp2px(8f), dp2px(16f), getNavigationBarHeight())
        mRecyclerView.layoutManager = LinearLayoutManagerPro(this, RecyclerView.VERTICAL, false)
        mRecyclerView.addItemDecoration(itemDecoration)

        initObserver()
        refreshList()
    }

    fun openConfig(day: DayVO) {
        // Rejects both -1 (the field default when the intent has no extras) and
        // INVALID_APPWIDGET_ID (extras without the id), so configuration never opens without a
        // real widget id.
        if (widgetId == -1 || widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return
        // The request code lets onActivityResult tell this screen's result apart from a pick
        // result.
        Metro.with(this).path("/widget/single/config")
            .put("did", day.entity.id)
            .put("day", day)
            .put("wid", widgetId.toLong())
            .go(configRequestCode)
    }

    fun refreshList() {
        val vm = viewModel
        // The page is reset before fetching. The data comes back through the observer registered
        // in initObserver, which is why that observer is set up before the first refresh.
        listExecutor.resetPage()
        vm.getDayList(
            0,
            listExecutor.listController.pageSize
        )
        listExecutor.showLoading()
    }

    fun initObserver() {
        viewModel.dayListLiveData.observe(this, Observer {
            // The view model sets null when loading fails, so null maps to the failed state rather
            // than to an empty list.
            if (it != null)
                listExecutor.onDataLoaded(it.result)
            else listExecutor.onLoadFailed()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than RESULT_OK, including a cancel, counts as failure.
        val success = resultCode == Activity.RESULT_OK
        if (requestCode == configRequestCode) {
            if (success) {
                // Returning RESULT_OK together with EXTRA_APPWIDGET_ID is what tells the app
                // widget host that configuration finished.
                Intent().apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    setResult(Activity.RESULT_OK, this)
                }
                finish()
                // finish only schedules closing, so this explicit broadcast to SingleDayWidget
                // still goes out.
                Intent().apply {
                    action = "com.torvinor.widget.UPDATE_ALL"
                    component = ComponentName(baseContext, SingleDayWidget::class.java)
                    sendBroadcast(this)
                }
            } else {
                finish()
            }
        } else if (requestCode == pickRequestCode && !success) {
            finish()
        }
    }

    override fun getLayoutResID() = R.layout.activity_single_day_select

}
