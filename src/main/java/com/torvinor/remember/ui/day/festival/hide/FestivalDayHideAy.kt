/*
 * Shows hidden festival days in one of three layouts picked from a saved setting, and offers a
 * menu to show a day again. beforeViewAttach copies the stored list type into the view model
 * before afterViewAttach reads it to choose the adapter, layout manager and spacing, so that order
 * must hold. Loaded lists reach the list executor through dayListLiveData. undoLiveData takes an
 * item out of the list and deleteLiveData puts it back, and each one clears the other after it
 * acts. When the view model's refreshNeeded flag is set, going back posts a refresh event for the
 * festival list.
 */
package com.torvinor.remember.ui.day.festival.hide

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bus.BusEvent
import app.error.ListPresenter
import app.ui.refresh.SwipeRefreshView
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R
import com.torvinor.remember.ui.main.adapter.DayGridAr
import com.torvinor.remember.ui.main.adapter.DayListAr
import com.torvinor.remember.ui.main.adapter.DayListSimpleAr
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.decoration.GridItemDecoration
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import com.torvinor.ui.core.recyclerview.layoutmanager.GridLayoutManagerPro
import com.torvinor.ui.core.recyclerview.layoutmanager.LinearLayoutManagerPro
import festival.day.hide.ui.DayHideCallback
import festival.day.hide.ui.DayHideClickListener
import festival.day.hide.ui.DayHideOptionListener
import festival.day.hide.ui.DayItemClickHandler
import festival.day.hide.ui.DayItemViewClickHandler
import app.bus.postEventToBus
import app.util.AppUtils
import common.ktx.view.dp2px
import util.android.ext.getNavigationBarHeight
import util.android.ext.getViewModel
import lib.util.ext.showStyled
import common.ui.ktx.setupToolBar
import com.torvinor.ui.widget.ToolBarPro
import util.ext.android.isTablet
import kit.android.ext.notifyDayChanged

@Station(path = "/day/festival/hide")
class FestivalDayHideAy : BaseViewActivity() {

    companion object {
        /**
         * This is the adapter position that the grid span lookup checks for the header cell.
         */
        private const val defaultIndex = 0

        // Offers to show the hidden day again
        fun showItemMenu(
            ay: FestivalDayHideAy, info: DayVO, index: Int
        ) {
            // The dialog shows one entry. The day and its position go to the listener, not to the
            // dialog, so the click handler knows which item to act on.
            val op = listOf(
                ay.getString(R.string.module_festival_list_menu_show)
            )
            val clickListener = DayHideOptionListener(ay, info, index)
            AppUtils.showListDialog(
                ay, null, op, clickListener
            )
        }
    }

    /**
     * This is assigned in afterViewAttach. The observers and loadList use it, so they may run only
     * after that assignment, which is how afterViewAttach orders them.
     */
    lateinit var listExecutor: ListPresenter<Any, DayVO>

    val viewModel: FestivalDayHideVm by lazy {
        this.getViewModel(FestivalDayHideVm::class.java)
    }

    /**
     * All three adapters are created in afterViewAttach because each one receives the click
     * handlers. Only the adapter that matches dayListType is given to the list executor.
     */
    val listAdapter: DayListAr by lazy {
        DayListAr(this)
    }

    val gridAdapter: DayGridAr by lazy {
        DayGridAr(this)
    }
    val simpleListAdapter: DayListSimpleAr by lazy {
        DayListSimpleAr(this)
    }

    /**
     * List type 0 uses 16dp item spacing, and list type 2 (the compact decoration below) uses 8dp.
     */
    private val linearDecoration by lazy {
        LinearItemDecoration(this, this.dp2px(16F))
    }
    private val compactDecoration by lazy {
        LinearItemDecoration(this, this.dp2px(8F))
    }
    private val spanCount by lazy {
        // Tablets get 4 columns and other devices 2; header and footer cells span all of them.
        if (this.isTablet()) 4 else 2
    }
    /**
     * This puts 16dp gaps in both directions between the spanCount columns.
     */
    private val gridDecoration by lazy {
        GridItemDecoration(
            spanCount, this.dp2px(16F),
            this.dp2px(16F)
        )
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_festival_day
    }

    override fun beforeViewAttach(ext: Bundle?) {
        super.beforeViewAttach(ext)
        viewModel.apply {
            // This is read here so the value is in place before afterViewAttach chooses a layout
            // from it.
            dayListType = settings.loadAppShare().dayListType
        }
    }

    override fun afterViewAttach(ext: Bundle?) {
        findViewById<ToolBarPro>(R.id.mToolBar).setupToolBar(this, getString(R.string.module_main_day_festival_hide)
        )
        // Type 1 maps to the grid and type 2 to the simple list. Any other value, including 0,
        // falls back to listAdapter.
        listExecutor = ListPresenter<Any, DayVO>(
            this, findViewById(R.id.mMultiStateView), SwipeRefreshView(findViewById(R.id.mRefreshLayout)),
            findViewById(R.id.mRecyclerView), when (viewModel.dayListType) {
                1 -> gridAdapter
                2 -> simpleListAdapter
                else -> listAdapter
            }
        ).apply {
            listController.pageSize = 1000
            setOnViewActionListener(DayHideCallback(this@FestivalDayHideAy))
        }
        DayItemViewClickHandler(this).apply {
            listAdapter.onItemClickListener = this
            gridAdapter.onItemClickListener = this
            simpleListAdapter.onItemClickListener = this
        }
        DayItemClickHandler(this).apply {
            listAdapter.setOnItemLongClick(this)
            gridAdapter.setOnItemLongClick(this)
            simpleListAdapter.setOnItemLongClick(this)
        }
        // The bottom padding equals the navigation bar height, so the last item can scroll clear
        // of the bar. The sides get 16dp and the top gets 8dp.
        findViewById<RecyclerView>(R.id.mRecyclerView).setPadding(
            this.dp2px(16F), this.dp2px(8F), this.dp2px(16F),
            this.getNavigationBarHeight()
        )
        // All three decorations are removed before one is added, so they never stack if this runs
        // again. This also forces each lazy decoration, and so spanCount, to be built.
        findViewById<RecyclerView>(R.id.mRecyclerView).removeItemDecoration(gridDecoration)
        findViewById<RecyclerView>(R.id.mRecyclerView).removeItemDecoration(linearDecoration)
        findViewById<RecyclerView>(R.id.mRecyclerView).removeItemDecoration(compactDecoration)
        when (viewModel.dayListType) {
            1 -> {
                findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                    val v = spanCount
                    layoutManager =
                        GridLayoutManagerPro(this@FestivalDayHideAy, v).apply {
                            // The header at position 0 and a footer at the last position take the
                            // full row. For example, with 2 spans, a header, 5 days and a footer
                            // give itemCount 7. Positions 0 and 6 span 2, and positions 1 to 5
                            // span 1 each.
                            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    if (gridAdapter.headViewSize == 1 && position == defaultIndex) {
                                        return spanCount
                                    }
                                    if (gridAdapter.footViewSize == 1 && position == gridAdapter.itemCount - 1) {
                                        return spanCount
                                    }
                                    return 1
                                }
                            }
                        }
                }
                findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(gridDecoration)
            }
            2 -> {
                findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                    layoutManager = LinearLayoutManagerPro(
                        this@FestivalDayHideAy, RecyclerView.VERTICAL, false
                    )
                }
                findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(compactDecoration)
            }
            0 -> {
                findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                    layoutManager = LinearLayoutManagerPro(
                        this@FestivalDayHideAy, RecyclerView.VERTICAL, false
                    )
                }
                findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(linearDecoration)
            }
        }
        initObserver()
        loadList()
    }

    fun initObserver() {
        viewModel.apply {
            // A non-null list is handed to the executor and the observer returns early. A null
            // value is reported as a failed load.
            dayListLiveData.observe(this@FestivalDayHideAy, Observer {
                it?.also {
                    listExecutor.onDataLoaded(it)
                    return@Observer
                }
                listExecutor.onLoadFailed()
            })
            undoLiveData.observe(LifecycleOwner { this@FestivalDayHideAy.lifecycle }, Observer {
                // A null value means the pending undo was cleared. An empty list means there is
                // nothing to remove.
                if (it == null || listExecutor.dataList.isEmpty()) {
                    return@Observer
                }
                // The snackbar's cancel action carries the same day and position to
                // DayHideClickListener, so that action can restore the item.
                val snackbar = Snackbar.make(
                    contentView, R.string.operation_success, Snackbar.LENGTH_LONG
                ).setAction(
                    R.string.cancel2, DayHideClickListener(
                        this@FestivalDayHideAy, it.first, it.second
                    )
                )
                snackbar.showStyled()
                listExecutor.removeItem(it.second)
                // Clearing the delete stream stops a stale pending value from putting the item
                // back.
                deleteLiveData.postValue(null)
                notifyDayChanged()
            })
            deleteLiveData.observe(LifecycleOwner { this@FestivalDayHideAy.lifecycle }, Observer {
                if (it == null) {
                    return@Observer
                }
                // This reinserts the day using its stored position, then clears the undo stream so
                // the removal does not replay.
                listExecutor.addItem(it.first, it.second)
                undoLiveData.postValue(null)
                notifyDayChanged()
            })
        }
    }

    /**
     * Resets the executor's page, asks the view model to load, then shows the loading state until
     * dayListLiveData delivers a result.
     */
    fun loadList() {
        viewModel.apply {
            listExecutor.apply {
                resetPage()
            }
            loadDayList()
            listExecutor.showLoading()
        }
    }

    override fun onBackPressed() {
        viewModel.apply {
            // The refresh event is posted only when refreshNeeded is true, and it is sent before
            // the activity finishes.
            if (refreshNeeded) {
                val event = BusEvent<Any>(BusEvent.EventCode.REFRESH_FESTIVAL_LIST.code)
                event.postEventToBus()
            }
        }
        super.onBackPressed()
    }
}
