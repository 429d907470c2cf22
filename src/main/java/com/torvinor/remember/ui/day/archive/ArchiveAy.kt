/*
 * Shows archived days in one of three layouts (list, grid or compact list), fed by ArchiveVm
 * LiveData through a ListPresenter. afterViewAttach builds the presenter around the adapter for
 * viewModel.listType, gives the same click and long-press handlers to all three adapters, applies
 * the layout and then registers observers. listExecutor must exist before initObserver runs,
 * because every observer calls into it. ViewModel events remove, insert or update single rows by
 * position and then call notifyDayChanged, while results from the detail, edit and preview screens
 * are turned into getDayInfo or delayed viewModel actions on the same row.
 */
package com.torvinor.remember.ui.day.archive

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import app.bus.BusEvent
import com.torvinor.center.core.page.BaseViewActivity
import app.error.ListPresenter
import app.ui.refresh.SwipeRefreshView
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.ui.main.adapter.DayBaseAr
import com.torvinor.remember.ui.main.adapter.DayGridAr
import com.torvinor.remember.ui.main.adapter.DayListAr
import com.torvinor.remember.ui.main.adapter.DayListSimpleAr
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.decoration.GridItemDecoration
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import com.torvinor.ui.core.recyclerview.layoutmanager.GridLayoutManagerPro
import com.torvinor.ui.core.recyclerview.layoutmanager.LinearLayoutManagerPro
import app.bus.postEventToBus
import kotlinx.android.synthetic.main.activity_archive.*
import common.ui.ktx.setupToolBar
import common.ktx.view.dp2px
import lib.util.ext.showStyled
import common.android.ktx.getAttrDrawable
import util.android.ext.getNavigationBarHeight
import util.android.ext.getViewModel
import util.ext.android.isTablet
import kit.android.ext.notifyDayChanged
import app.day.archive.action.*

/**
 * 日维度：归档页面
 */
@Station(path = "/day/archive")
class ArchiveAy : BaseViewActivity(){

    /**
     * 请求码
     * */
    val REQUEST_ITEM_EDIT = 1
    // Compared in onActivityResult, where REQUEST_ITEM_EDIT and REQUEST_ITEM_DETAIL take identical
    // paths.
    val REQUEST_ITEM_DETAIL = 2
    val REQUEST_PREVIEW = 3

    // All three adapters live as long as the activity and only one is attached to listExecutor at
    // a time, but each gets the click handlers up front, so a style switch needs no rewiring.
    private val listAdapter by lazy { DayListAr(this) }
    private val gridAdapter by lazy { DayGridAr(this) }
    private val simpleListAdapter by lazy { DayListSimpleAr(this) }
    // Used for type 0 with 16dp, while the compact decoration below is used for type 2 with 8dp.
    private val listDecoration by lazy {
        LinearItemDecoration(this, dp2px(16f))
    }
    private val listDecorationCompact by lazy {
        LinearItemDecoration(this, dp2px(8f))
    }

    /**
     * The grid has 4 columns when isTablet() is true and 2 otherwise. The same value feeds both
     * the layout manager and gridDecoration, so they always agree.
     */
    private val spanCount by lazy { if (isTablet()) 4 else 2 }
    // Shares spanCount with the GridLayoutManagerPro built in changeRecyInit, with 16dp passed for
    // both spacing arguments.
    private val gridDecoration by lazy { GridItemDecoration(spanCount,dp2px(16f),dp2px(16f)) }

    // Its listType picks the starting adapter and layout, and its LiveData fields drive every list
    // change in initObserver.
    val viewModel : ArchiveVm by lazy {
        getViewModel(ArchiveVm::class.java)
    }

    /**
     * 列表执行器
     * */
    lateinit var listExecutor: ListPresenter<Any, DayVO>


    override fun getLayoutResID(): Int {
        return R.layout.activity_archive
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(this,getString(R.string.nav_archive))
        // changeRecyInit calls rightButtonBinder again with a lambda that sets the icon for the
        // current style.
        mToolBar.rightButtonBinder(ArchiveImageClickBinder(this))

        /** 初始化列表*/
        listExecutor = ListPresenter<Any, DayVO>(
            this,
            mMultiStateView,
            SwipeRefreshView(mRefreshLayout),
            mRecyclerView,
            getCurrentAdapter()
        ).apply {
            // reloadList requests page 0 with this size, so up to 1000 archived days load in a
            // single getList call.
            this.listController.pageSize = 1000
            this.setOnViewActionListener(ArchiveListCallback(this@ArchiveAy))
        }
        /** 设置item被点击时的动作*/
        val itemClickHandler = ArchiveItemClickHandler(this)
        listAdapter.onItemClickListener = itemClickHandler
        gridAdapter.onItemClickListener = itemClickHandler
        simpleListAdapter.onItemClickListener = itemClickHandler

        /** 设置item被长按时的菜单*/
        val itemMenuHandler = ArchiveItemMenuHandler(this)
        listAdapter.setOnItemLongClick(itemMenuHandler)
        gridAdapter.setOnItemLongClick(itemMenuHandler)
        simpleListAdapter.setOnItemLongClick(itemMenuHandler)

        // The bottom padding equals the navigation bar height, so the last rows can scroll clear
        // of that bar.
        mRecyclerView.let {
            it.setPadding(dp2px(16f),dp2px(8f),dp2px(16f),getNavigationBarHeight())
        }
        /** 设置列表显示的样式*/
        changeRecyInit(viewModel.listType)
        /** 添加通知*/
        initObserver()
    }

    /**
     * 设置列表显示样式
     *
     * @param type
     * */
    fun changeRecyInit(type: Int) {

        // This method runs again on every style switch, so all decorations are removed first.
        // Without that they would stack and the spacing would add up with each switch.
        mRecyclerView.removeItemDecoration(gridDecoration)
        mRecyclerView.removeItemDecoration(listDecoration)
        mRecyclerView.removeItemDecoration(listDecorationCompact)

        // 0 is list, 1 is grid and 2 is compact list. The toolbar icon shows the next style in the
        // cycle: list shows the grid icon, grid the compact icon, compact the list icon. Any other
        // value leaves the old layout manager in place with no decoration.
        if (type == 0) {
            /** 列表*/
            mToolBar.rightButtonBinder { imageView -> imageView.setImageDrawable(getAttrDrawable(R.attr.drawableDayGrid)) }
            mRecyclerView.layoutManager = LinearLayoutManagerPro(this, RecyclerView.VERTICAL, false)
            mRecyclerView.addItemDecoration(listDecoration)
        } else if (type == 1) {
            /** 网格*/
            mToolBar.rightButtonBinder { imageView -> imageView.setImageDrawable(getAttrDrawable(R.attr.drawableDayListSimple)) }
            mRecyclerView.layoutManager = GridLayoutManagerPro(this, spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
                    override fun getSpanSize(position: Int): Int {
                        // The header at position 0 and the footer at itemCount - 1 span the full
                        // width, and every other cell takes one span. Example with spanCount 2, a
                        // header, 10 days and a footer: itemCount is 12, positions 0 and 11 take 2
                        // spans, and positions 1 to 10 form 5 rows of two.
                        if(gridAdapter.headViewSize == 1 && position == 0 ){
                            return this@apply.spanCount
                        }else if(gridAdapter.footViewSize == 1 && position == gridAdapter.itemCount - 1){
                            return this@apply.spanCount
                        }
                        return 1
                    }
                }
            }
            mRecyclerView.addItemDecoration(gridDecoration)
        } else if (type == 2) {
            /** 简洁列表*/
            mToolBar.rightButtonBinder { imageView -> imageView.setImageDrawable(getAttrDrawable(R.attr.drawableDayList)) }
            mRecyclerView.layoutManager = LinearLayoutManagerPro(this, RecyclerView.VERTICAL, false)
            mRecyclerView.addItemDecoration(listDecorationCompact)
        }
    }

    fun initObserver() {
        // 列表通知
        viewModel.dayPage.observe(this, androidx.lifecycle.Observer {
            // A null page is treated as a failed load.
            if(it != null)
                listExecutor.onDataLoaded(it.result)
            else listExecutor.onLoadFailed()
        })
        viewModel.dayUpdated.observe(LifecycleOwner { lifecycle }, object : androidx.lifecycle.Observer<Any?> {
            override fun onChanged(it: Any?) {
                // The payload is a Pair whose second element is the row position, and the
                // snackbar's undo action receives the whole pair.
                it as Pair<*, *>
                val showMessage = Snackbar.make(contentView,R.string.move_to_trash_bin_already, Snackbar.LENGTH_LONG)
                    .setAction(
                        R.string.cancel2,ArchiveActionClickListener(this@ArchiveAy, it)
                    )
                showMessage.showStyled()
                // The cast goes through Number, so a position stored as Int or as Long both work.
                listExecutor.removeItem((it.second as Number).toInt())
                notifyDayChanged()
            }
        })
        // dayChanged and dayAdded both insert the DayVO in first at the position in second.
        viewModel.dayChanged.observe(LifecycleOwner { lifecycle }, androidx.lifecycle.Observer {
            it as Pair<*, *>
            listExecutor.addItem(it.first as DayVO,(it.second as Number).toInt())
            notifyDayChanged()
        })
        viewModel.dayAdded.observe(LifecycleOwner { lifecycle }, androidx.lifecycle.Observer {
            it as Pair<*, *>
            listExecutor.addItem(it.first as DayVO,(it.second as Number).toInt())
            notifyDayChanged()
        })
        viewModel.dayDeleted.observe(LifecycleOwner { lifecycle }, object : androidx.lifecycle.Observer<Any?> {
            override fun onChanged(it: Any?) {
                // Shows the move_to_unarchive_already snackbar with
                // ArchiveSecondActionClickListener as its action, then removes the row.
                it as Pair<*, *>
                val showMessage = Snackbar.make(contentView,R.string.move_to_unarchive_already, Snackbar.LENGTH_LONG)
                    .setAction(
                        R.string.cancel2,ArchiveSecondActionClickListener(this@ArchiveAy, it)
                    )
                showMessage.showStyled()
                listExecutor.removeItem((it.second as Number).toInt())
                notifyDayChanged()
            }
        })
        // This is the reply to getDayInfo from onActivityResult, and it replaces the row in place.
        // Nothing happens while the presenter's list is empty.
        viewModel.dayInfo.observe(this, androidx.lifecycle.Observer {
            it as Pair<*, *>?
            if(it != null && !listExecutor.dataList.isEmpty())
                listExecutor.updateItem(it.first as DayVO,(it.second as Number).toInt())
        })
        viewModel.topResult.observe(this, androidx.lifecycle.Observer {
            // A non-null result reloads the whole list instead of editing one row.
            if(it != null){
                reloadList()
                notifyDayChanged()
            }
        })
        // 切换样式通知
        viewModel.intEvent.observe(LifecycleOwner { lifecycle }, androidx.lifecycle.Observer {
            // Order of a style switch: empty all adapters, set the layout manager and decoration,
            // hand the presenter the adapter for the new listType, reload, then post
            // CHANGE_LIST_TYPE on the bus.
            if(it != null){
                gridAdapter.clearList()
                listAdapter.clearList()
                simpleListAdapter.clearList()
                changeRecyInit(it)
                listExecutor.setAdapter(getCurrentAdapter())
                reloadList()
                val event = BusEvent<Any>(BusEvent.EventCode.CHANGE_LIST_TYPE.code)
                event.postEventToBus()
            }
        })
    }

    private fun getCurrentAdapter() : DayBaseAr {
        // Any listType other than 1 or 2 falls back to listAdapter.
        return when(viewModel.listType){
            0 -> listAdapter
            1 -> gridAdapter
            2 -> simpleListAdapter
            else -> listAdapter
        }
    }
    /**
     * 刷新列表
     * */
    fun reloadList() {
        viewModel.run {
            // resetPage comes before getList(0, ...) so the presenter treats the reply as a first
            // page. The data then arrives through the dayPage observer.
            listExecutor.resetPage()
            getList(0, listExecutor.listController.pageSize)
            listExecutor.showLoading()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if(RESULT_OK != resultCode)
            return
        if (requestCode == REQUEST_ITEM_DETAIL) {
            if(data == null)
                return
            // -1 marks a missing position. The item is read from the adapter attached right now,
            // and if none is there the method returns. The refetched day comes back through
            // dayInfo.
            val position = data.getIntExtra("position", -1)
            if (position == -1)
                return
            val item = listExecutor.listController.adapter.getItem(position) as DayVO? ?: return
            viewModel.getDayInfo(item,position)
            return
        } else if (requestCode == REQUEST_ITEM_EDIT) {
            if(data == null)
                return
            val position = data.getIntExtra("position", -1)
            if (position == -1)
                return
            val item = listExecutor.listController.adapter.getItem(position) as DayVO? ?: return
            viewModel.getDayInfo(item,position)
            return
        }else if(requestCode == REQUEST_PREVIEW){
            if(data == null)
                return
            // "entity" must hold a DayVO, and position defaults to 0. Without a DayOperation in
            // "type", the row is only refreshed, the same as after detail or edit.
            val day = data.getSerializableExtra("entity") as DayVO
            val position = data.getIntExtra("position", 0)
            val type = (data.getSerializableExtra("type") as? DayPreviewAy.DayOperation) ?: run {
                viewModel.getDayInfo(day,position)
                return
            }
            when(type){
                // Handler() takes the calling thread's looper, here the main thread, so each
                // action runs 100 ms later on that thread.
                DayPreviewAy.DayOperation.SET_TOP->{ Handler().postDelayed({ viewModel.setTop(day,true) },100L) }
                DayPreviewAy.DayOperation.CANCEL_TOP->{ Handler().postDelayed({ viewModel.setTop(day,false) },100L) }
                DayPreviewAy.DayOperation.UNARCHIVE->{ Handler().postDelayed({ viewModel.unarchiveDay(day,position) },100L)}
                DayPreviewAy.DayOperation.DELETE->{ Handler().postDelayed({ viewModel.deleteDay(day,position) },100L)}
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        // Returning RESULT_OK tells the caller something may have changed.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    /**
     * 当切换到前台时，刷新列表
     * */
    override fun onResume() {
        super.onResume()
        // This also runs after the first creation, so it provides the initial load. Android
        // delivers onActivityResult before onResume, so a row update started there is followed by
        // this full reload.
        reloadList()
    }
}
