/*
 * Shows trashed DayVO items in one of three layouts: a large-spaced list, a grid, or a compact
 * list. beforeViewAttach reads the stored list type into viewModel.pageIndex, and afterViewAttach
 * then picks the adapter, layout manager and decoration from that value, so the two must run in
 * that order. refreshList asks the view model for a page, and the LiveData observers feed the
 * results into the ListPresenter. Restore, recycle and delete results add or remove single rows;
 * restore and recycle also broadcast a day change. Long-press handling and showRecycleMenu route
 * the recycle and permanent-delete choices through DayMenuSelectHandler.
 */
package com.torvinor.remember.ui.day.trashbin

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.error.ListPresenter
import app.ui.refresh.SwipeRefreshView
import app.trashbin.job.checkTrashClearCoroutine
import app.trashbin.job.DayItemActionHandler
import app.trashbin.job.DayItemClickHandler
import app.trashbin.job.DayMenuSelectHandler
import app.trashbin.job.DayPairClickListener
import app.trashbin.job.DeleteAllIconBinder
import app.trashbin.job.HideTipsRunnable
import app.trashbin.job.TipsClickListener
import app.trashbin.job.TrashBinListCallback
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.center.views.BottomMenusDialog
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
import com.torvinor.ui.widget.MultiplyStateView
import com.torvinor.ui.widget.ToolBarPro
import kotlin.jvm.internal.Ref
import mobile.app.ext.isPortrait
import util.android.ext.getNavigationBarHeight
import common.ktx.view.dp2px
import kit.android.ext.notifyDayChanged
import common.android.ktx.getAttrDrawable
import util.android.ext.getViewModel
import common.ui.ktx.setupToolBar
import lib.util.ext.showStyled

/**
 * @des 回收站
 */
@Station(path = "/day/trash-bin")
class TrashBinAy : BaseViewActivity() {

    /**
     * Built on first access, which is beforeViewAttach, so pageIndex is set before afterViewAttach
     * reads it.
     */
    val viewModel: TrashBinVm by lazy {
        getViewModel(TrashBinVm::class.java)
    }
    /**
     * Assigned in afterViewAttach before initObserver runs, because every observer and refreshList
     * call into it.
     */
    lateinit var listExecutor: ListPresenter<Any, DayVO>

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        val toolBar = findViewById<ToolBarPro>(R.id.mToolBar)
        toolBar.setupToolBar(this, getString(com.torvinor.countdownday.R.string.trash_bin))

        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        // The adapter choice here must match the layout branch below: 1 is the grid, 2 is the
        // compact list, and any other value is the large list.
        listExecutor = ListPresenter<Any, DayVO>(
            this,
            findViewById<MultiplyStateView>(R.id.mMultiStateView),
            SwipeRefreshView(findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)),
            findViewById(R.id.mRecyclerView),
            when (viewModel.pageIndex) {
                1 -> gridAdapter
                2 -> simpleListAdapter
                else -> listAdapter
            }
        ).apply {
            // With a page size of 1000, the single load from offset 0 in refreshList fetches up to
            // 1000 trashed days at once.
            listController.pageSize = 1000
            setOnViewActionListener(TrashBinListCallback(this@TrashBinAy))
        }

        // One handler instance is shared by all three adapters, so clicks behave the same
        // whichever adapter is attached.
        DayItemClickHandler(this@TrashBinAy).also {
            listAdapter.onItemClickListener = it
            gridAdapter.onItemClickListener = it
            simpleListAdapter.onItemClickListener = it
        }
        DayItemActionHandler(this@TrashBinAy).also {
            listAdapter.setOnItemLongClick(it)
            gridAdapter.setOnItemLongClick(it)
            simpleListAdapter.setOnItemLongClick(it)
        }

        // The bottom padding equals the navigation bar height, so the last rows can scroll clear
        // of it.
        mRecyclerView.setPadding(
            dp2px(16.0f), dp2px(8.0f), dp2px(16.0f), getNavigationBarHeight()
        )

        //不同的显示样式
        val oldPageIndex = viewModel.pageIndex
        // All three decorations are removed before one is added, so spacing never stacks. This
        // works because the lazy decorations are always the same instances.
        mRecyclerView.removeItemDecoration(gridDecoration)
        mRecyclerView.removeItemDecoration(largeLinearDecoration)
        mRecyclerView.removeItemDecoration(smallLinearDecoration)
        when (oldPageIndex) {
            1 -> {
                mRecyclerView.layoutManager = GridLayoutManagerPro(this, spanCount).apply {
                    setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // Header and footer span the full row and items take one column. For
                            // example, with spanCount 2 and a footer, position itemCount-1 gets 2
                            // and every other position gets 1.
                            return if (gridAdapter.headViewSize == 1 && position == 0) {
                                spanCount
                            } else if (gridAdapter.footViewSize == 1 && (position == gridAdapter.itemCount - 1)) {
                                spanCount
                            } else {
                                1
                            }
                        }
                    })
                }
                mRecyclerView.addItemDecoration(gridDecoration)
            }
            2 -> {
                mRecyclerView.layoutManager = LinearLayoutManagerPro(this, RecyclerView.VERTICAL, false)
                mRecyclerView.addItemDecoration(smallLinearDecoration)
            }
            0 -> {
                mRecyclerView.layoutManager = LinearLayoutManagerPro(this, RecyclerView.VERTICAL, false)
                mRecyclerView.addItemDecoration(largeLinearDecoration)
            }
        }

        this.findViewById<ImageView>(R.id.mIvClose)
            .setImageDrawable(getAttrDrawable(com.torvinor.countdownday.R.attr.drawableNavClose))
        // The delay is a random value from 0 up to just under 10000 ms.
        val delayMetToast = (Math.random() * 10 * 1000).toLong()
        Handler().postDelayed(HideTipsRunnable(this), delayMetToast)

        val mIvClose = this.findViewById<ImageView>(R.id.mIvClose)
        // shared flag guarding against repeated clicks within the interval
        val isClicking = Ref.BooleanRef()
        isClicking.element = false
        mIvClose.setOnClickListener(TipsClickListener(mIvClose, isClicking, this@TrashBinAy))

        initObserver()
        // Started only after the observers are registered.
        viewModel.launchTask { checkTrashClearCoroutine(viewModel) }
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
        // Runs before the views attach, so the adapter and layout chosen in afterViewAttach follow
        // the saved list type.
        viewModel.pageIndex =
            viewModel.commonRepo.loadAppShare().dayListType
    }

    /**
     * 2 columns in portrait, 4 in landscape. The value is computed once per activity instance and
     * is shared by the span lookup and gridDecoration.
     */
    val spanCount: Int by lazy { if (isPortrait()) 2 else 4 }
    val largeLinearDecoration by lazy { LinearItemDecoration(this, dp2px(16.0f)) }
    val smallLinearDecoration by lazy { LinearItemDecoration(this, dp2px(8.0f)) }
    val gridDecoration by lazy { GridItemDecoration(spanCount, dp2px(16.0f), dp2px(16.0f)) }

    val listAdapter by lazy {
        DayListAr(this)
    }
    val gridAdapter by lazy {
        DayGridAr(this)
    }
    val simpleListAdapter by lazy {
        DayListSimpleAr(this)
    }

    override fun getLayoutResID(): Int {
        return com.torvinor.countdownday.R.layout.activity_trash_bin
    }

    fun initObserver() {
        viewModel.pageResult.observe(
            this,
            Observer {
                if (it != null) {
                    // A null page result is treated as a failed load, and the presenter shows its
                    // error state.
                    listExecutor.onDataLoaded(it.result)
                } else {
                    listExecutor.onLoadFailed()
                }
            }
        )
        viewModel.restoreResult.observe(this, Observer {
            // Puts the returned pair back into the list, then broadcasts that days changed.
            listExecutor.addItem(it.first, it.second)
            notifyDayChanged()
        })
        viewModel.dayResult.observe(this, Observer<Pair<DayVO, Int>> {
            // The pair carries the DayVO and its position. The Snackbar's cancel action passes the
            // whole pair to DayPairClickListener, while the row at that position is removed at
            // once.
            Snackbar
                .make(contentView, com.torvinor.countdownday.R.string.recycle_day, Snackbar.LENGTH_LONG)
                .setAction(com.torvinor.countdownday.R.string.cancel2, DayPairClickListener(this@TrashBinAy, it))
                .showStyled()
            listExecutor.removeItem(it.second)
            notifyDayChanged()
        })
        viewModel.deleteResult.observe(this, Observer {
            listExecutor.removeItem(it.second)
        })
        viewModel.loadingState.observe(
            this,
            Observer {
                // Any emission, whatever its value, triggers a full reload from offset 0.
                refreshList()
            }
        )
        viewModel.hasDaysState.observe(
            this,
            object : Observer<Boolean?> {
                override fun onChanged(trashBinHasDays: Boolean?) {
                    // The emitted value is not read. Each change simply rebinds the toolbar's
                    // right button through DeleteAllIconBinder.
                    this@TrashBinAy
                        .findViewById<ToolBarPro>(R.id.mToolBar)
                        .rightButtonBinder(DeleteAllIconBinder(this@TrashBinAy))
                }
            }
        )
    }

    override fun onBackPressed() {
        // The caller always receives RESULT_OK when the user leaves with back.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    fun refreshList() {
        viewModel.run {
            // The presenter's paging is reset before loadPage, so results replace the list instead
            // of appending to it. The loading view is shown afterwards.
            listExecutor.resetPage()
            loadPage(0, listExecutor.listController.pageSize)
        }
        listExecutor.showLoading()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made while the screen was hidden appear when the
        // user returns.
        refreshList()
    }

    fun showRecycleMenu(
        day: DayVO,
        position: Int
    ) {
        // Opens a bottom menu with an empty title and two entries in a fixed order, recycle then
        // delete permanently. DayMenuSelectHandler receives the day and its list position to act
        // on the chosen entry.
        BottomMenusDialog(this, "").apply {
            menus = listOf(
                    BottomMenusDialog.MenuItem2(
                        getString(com.torvinor.countdownday.R.string.recycle),
                        com.torvinor.countdownday.R.drawable.ic_recover_grey
                    ),
                    BottomMenusDialog.MenuItem2(
                        getString(com.torvinor.countdownday.R.string.delete_permanently),
                        com.torvinor.countdownday.R.drawable.ic_delete_grey
                    )
                )
            itemClickListener = DayMenuSelectHandler(this@TrashBinAy, day, position)
            show()
        }
    }

    companion object {
        const val defaultCode: Int = 0
    }

}
