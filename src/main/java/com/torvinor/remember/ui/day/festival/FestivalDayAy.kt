/*
 * Shows day items (DayVO) in one of three layouts and keeps that list in step with FestivalDayVm
 * and the event bus. afterViewAttach sets up the toolbar, then builds the ListPresenter from the
 * state view, the refresh wrapper, the recycler view and the adapter picked by viewModel.listType.
 * It shares one click handler and one long-press handler across all three adapters, applies the
 * layout, then registers observers and loads. loadList starts a fetch whose result comes back
 * through dayListLiveData, while insert and delete events patch the list in place and are reset to
 * null once handled. Bus registration starts in beforeViewAttach and ends in onDestroy.
 */
package com.torvinor.remember.ui.day.festival

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bus.BusEvent
import app.error.ListPresenter
import app.ui.refresh.SwipeRefreshView
import app.remember.ui.day.festival.listeners.DayItemClickHandler
import app.remember.ui.day.festival.listeners.DayItemClickListener
import app.remember.ui.day.festival.listeners.DayItemLongPressHandler
import app.remember.ui.day.festival.listeners.EyeIconBinder
import app.remember.ui.day.festival.listeners.ListRefreshCallback
import app.remember.ui.day.festival.listeners.ListTypeToggleBinder
import app.remember.ui.day.festival.listeners.SettingIconBinder
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R
import com.torvinor.remember.ui.main.adapter.DayBaseAr
import com.torvinor.remember.ui.main.adapter.DayGridAr
import com.torvinor.remember.ui.main.adapter.DayListAr
import com.torvinor.remember.ui.main.adapter.DayListSimpleAr
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.decoration.GridItemDecoration
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import com.torvinor.ui.core.recyclerview.layoutmanager.GridLayoutManagerPro
import com.torvinor.ui.core.recyclerview.layoutmanager.LinearLayoutManagerPro
import com.torvinor.ui.widget.MultiplyStateView
import com.torvinor.ui.widget.ToolBarPro
import lib.util.ext.showStyled
import common.ktx.view.dp2px
import util.android.ext.getNavigationBarHeight
import common.android.ktx.getAttrDrawable
import util.android.ext.getViewModel
import mobile.app.ext.isPortrait
import kit.android.ext.notifyDayChanged
import common.ui.ktx.setupToolBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID
import app.util.AppUtils

@Station(path = "/day/festival")
class FestivalDayAy : BaseViewActivity() {

    /**
     * Assigned in afterViewAttach before initObserver and loadList run, since both use it; any
     * earlier access throws UninitializedPropertyAccessException.
     */
    lateinit var listExecutor: ListPresenter<Any, DayVO>

    val viewModel: FestivalDayVm by lazy { getViewModel(FestivalDayVm::class.java) }

    /**
     * All three adapters exist side by side; currentAdapter picks the one handed to listExecutor,
     * and every adapter gets the same click handlers.
     */
    val listAdapter: DayListAr by lazy { DayListAr(this) }
    val gridAdapter: DayGridAr by lazy { DayGridAr(this) }
    val listSimpleAdapter: DayListSimpleAr by lazy { DayListSimpleAr(this) }

    /**
     * 16dp spacing is used for list type 0 and the 8dp one for type 2.
     */
    private val linearDecoration: LinearItemDecoration by lazy { LinearItemDecoration(this, dp2px(16F)) }
    private val smallLinearDecoration: LinearItemDecoration by lazy { LinearItemDecoration(this, dp2px(8F)) }
    /**
     * Evaluated once, on first use: 4 columns in landscape, 2 otherwise. gridDecoration and the
     * span lookup both read it, so they always agree.
     */
    private val spanCount: Int by lazy { if (!isPortrait()) 4 else 2 }
    /**
     * Both spacing arguments are 16dp, and the column count is the same spanCount the grid layout
     * manager uses.
     */
    private val gridDecoration: GridItemDecoration by lazy {
        GridItemDecoration(spanCount,
            dp2px(16F),
            dp2px(16F)
        )
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // The check prevents a second register call for the same subscriber, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // 添加成功对应的请求码
    private val addRequestCode = 0x001
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // 设置toolbar
        val toolbar = findViewById<ToolBarPro>(R.id.mToolBar)
        val title = getString(R.string.module_days_festival_solar_terms)
        toolbar.apply {
            this.setupToolBar(this@FestivalDayAy, title)
            this.rightButtonBinder(ListTypeToggleBinder(this@FestivalDayAy))
            this.rightSecondaryButtonBinder(SettingIconBinder(this@FestivalDayAy))
            this.rightTertiaryButtonBinder(EyeIconBinder(this@FestivalDayAy))
        }

        // 列表
        val mView = findViewById<MultiplyStateView>(R.id.mMultiStateView)
        val swipeRefreshView = SwipeRefreshView(findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout))
        // The adapter is chosen once here; later layout switches replace it through setAdapter in
        // the listTypeLiveData observer.
        listExecutor = ListPresenter(this, mView, swipeRefreshView, findViewById(R.id.mRecyclerView), currentAdapter())
        listExecutor.listController.pageSize = 1000
        listExecutor.setOnViewActionListener(ListRefreshCallback(this))

        // One handler instance serves all three adapters, so switching layouts needs no rebinding.
        val clickHandler = DayItemClickHandler(this)
        listAdapter.onItemClickListener = clickHandler
        gridAdapter.onItemClickListener = clickHandler
        listSimpleAdapter.onItemClickListener = clickHandler

        val longPressHandler = DayItemLongPressHandler(this)
        listAdapter.setOnItemLongClick(longPressHandler)
        gridAdapter.setOnItemLongClick(longPressHandler)
        listSimpleAdapter.setOnItemLongClick(longPressHandler)

        findViewById<RecyclerView>(R.id.mRecyclerView).setPadding(dp2px(16F),
            dp2px(8F),
            dp2px(16F),
            getNavigationBarHeight()
        )

        // Runs before loadList so the recycler view has a layout manager by the time data arrives.
        setListType(viewModel.listType)

        initObserver()

        loadList()
    }

    override fun getLayoutResID(): Int = R.layout.activity_festival_day

    /**
     * All three decorations are removed first, so repeated switches never stack spacing. Each type
     * sets the toolbar icon of the following type: 0 shows grid, 1 shows the simple list, 2 shows
     * the list. Any other value leaves the decorations removed and keeps the current layout
     * manager and icon.
     */
    fun setListType(type: Int) {
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            removeItemDecoration(gridDecoration)
            removeItemDecoration(linearDecoration)
            removeItemDecoration(smallLinearDecoration)
        }
        when (type) {
            0 -> {
                findViewById<ToolBarPro>(R.id.mToolBar).rightButtonBinder {
                    it.setImageDrawable(this@FestivalDayAy.getAttrDrawable(R.attr.drawableDayGrid))
                }
                findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                    layoutManager = LinearLayoutManagerPro(this@FestivalDayAy, RecyclerView.VERTICAL, false)
                }
                findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                    addItemDecoration(linearDecoration)
                }
            }
            1 -> {
                findViewById<ToolBarPro>(R.id.mToolBar).rightButtonBinder {
                    it.setImageDrawable(this@FestivalDayAy.getAttrDrawable(R.attr.drawableDayListSimple))
                }
                findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                    layoutManager = GridLayoutManagerPro(this@FestivalDayAy, spanCount).apply {
                        this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // Example with spanCount 2, one header, one footer and itemCount
                                // 6: positions 0 and 5 span 2 columns, and positions 1 to 4 fill
                                // two rows of two. This always reads gridAdapter, which is the
                                // current adapter only for type 1.
                                return if ((gridAdapter.headViewSize == 1) && (position == 0)) {
                                    // 如果是header, 大小设置为列数
                                    spanCount
                                } else if ((gridAdapter.footViewSize == 1) && (position == (gridAdapter.itemCount - 1))) {
                                    // 如果是footer, 大小设置为列数
                                    spanCount
                                } else {
                                    // 其他正常状态, 返回默认大小
                                    1
                                }
                            }
                        }
                    }
                }
                findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                    addItemDecoration(gridDecoration)
                }
            }
            2 -> {
                findViewById<ToolBarPro>(R.id.mToolBar).rightButtonBinder {
                    it.setImageDrawable(this@FestivalDayAy.getAttrDrawable(R.attr.drawableDayList))
                }
                findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                    layoutManager = LinearLayoutManagerPro(this@FestivalDayAy, RecyclerView.VERTICAL, false)
                }
                findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                    addItemDecoration(smallLinearDecoration)
                }
            }
        }
    }

    fun initObserver() {
        viewModel.dayListLiveData.observe(this) {
            // A null list is treated as a failed load.
            if (it != null) {
                listExecutor.onDataLoaded(it)
            } else {
                listExecutor.onLoadFailed()
            }
        }

        // The wrapper owner exposes this activity's own lifecycle, so the observer lives and stops
        // with the activity.
        viewModel.deleteEvent.observe(LifecycleOwner { lifecycle }) {
            // Null is the reset value posted below, so it is skipped; an empty list has nothing to
            // remove.
            if (it == null || listExecutor.dataList.isEmpty()) {
                return@observe
            }

            val dayVO = it.first
            val position = it.second
            // The undo action receives the removed item and its original position.
            Snackbar
                .make(contentView, R.string.operation_success, Snackbar.LENGTH_LONG)
                .setAction(R.string.cancel2, DayItemClickListener(this, dayVO, position))
                .showStyled()

            listExecutor.removeItem(position)

            // Resetting to null means any later delivery of the current value hits the guard above
            // instead of removing a second item.
            viewModel.deleteEvent.postValue(null)

            notifyDayChanged()
        }

        viewModel.insertEvent.observe(LifecycleOwner { lifecycle }) {
            if (it == null) {
                return@observe
            }
            // The pair carries the item and the position to insert it at.
            listExecutor.addItem(it.first, it.second)
            viewModel.insertEvent.postValue(null)

            notifyDayChanged()
        }

        viewModel.listTypeLiveData.observe(LifecycleOwner { lifecycle }) { type ->
            if (type == null) {
                return@observe
            }

            // Every adapter is emptied so that no stale rows remain in whichever one becomes
            // active.
            gridAdapter.clearList()
            listAdapter.clearList()
            listSimpleAdapter.clearList()
            setListType(type)
            // currentAdapter reads viewModel.listType, not type, so viewModel.listType must
            // already hold the new value when this fires.
            listExecutor.setAdapter(currentAdapter()).also {
                loadList()
            }
            // receiveEvent here does not react to this code.
            EventBus.getDefault().post(BusEvent<Any>(BusEvent.EventCode.CHANGE_LIST_TYPE.code))
        }

        // 是否存在
        viewModel.existsEvent.observe(this) {
            val dayVO = it.first
            val exists = it.second

            if (!exists) {
                val dispatcher = Metro.with(this).path("/day/modify")
                // Before the modify screen opens, the item gets oid 0, a fresh random id, recycle 0
                // and sync false. The result returns with addRequestCode.
                dayVO.entity.oid = 0L
                dayVO.entity.id = AppUtils.toIdString(UUID.randomUUID())
                dayVO.entity.recycle = 0
                dayVO.entity.sync = false
                dispatcher.put("day", dayVO).go(addRequestCode)
            } else {
                // An existing item only produces a message through the view model; nothing is
                // opened.
                viewModel.toastMessage.postValue(getString(R.string.module_festival_already_exists))
            }
        }
    }

    /**
     * Types 0, 1 and 2 map to list, grid and simple list; any other value falls back to the list
     * adapter.
     */
    fun currentAdapter(): DayBaseAr {
        return when (viewModel.listType) {
            0 -> {
                listAdapter
            }
            1 -> {
                gridAdapter
            }
            2 -> {
                listSimpleAdapter
            }
            else -> {
                listAdapter
            }
        }
    }

    /**
     * The page is reset before the fetch starts, and the loading state is shown right after the
     * request is made. syncRequest is passed to fetchList as its useCache flag.
     */
    fun loadList(syncRequest: Boolean = false) {
        listExecutor.resetPage()
        viewModel.fetchList(syncRequest)
        listExecutor.showLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored; only a successful add shows the message and
        // notifies the change.
        if (resultCode != RESULT_OK) {
            return
        }

        when (requestCode) {
            addRequestCode -> {
                Snackbar
                    .make(contentView, getString(R.string.module_festival_add_success), Snackbar.LENGTH_SHORT)
                    .showStyled()

                notifyDayChanged()
            }
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching the activity after
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so loadList can touch views directly; codes other than the two
     * refresh codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: BusEvent<Any>) {
        when {
            event.code == BusEvent.EventCode.REFRESH_FESTIVAL_LIST.code -> {
                loadList()
            }
            event.code == BusEvent.EventCode.REFRESH_FESTIVAL_LIST_USE_CACHE.code -> {
                loadList(true)
            }
        }
    }
}
