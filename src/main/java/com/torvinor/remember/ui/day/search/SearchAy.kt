/*
 * Search screen for days. It reads the list style from settings and the filter from the intent,
 * then builds one list presenter over the adapter and layout that style needs, and loads results
 * through the view model. Each view-model result reaches the list through the LiveData observers
 * registered in initObserver, which insert, remove or update rows by position and then call
 * notifyDayChanged. Pages opened from a result report back through onActivityResult, which turns
 * request codes and preview actions into view-model calls, some of them posted 100 ms later.
 * listExecutor is set in afterViewAttach, so anything that reads it must run after that.
 */
package com.torvinor.remember.ui.day.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.day.search.ui.DebouncedClickListener
import app.day.search.ui.SearchDayActionListener
import app.day.search.ui.SearchItemClickHandler
import app.day.search.ui.SearchItemMenuFunction
import app.day.search.ui.SearchQueryListener
import app.day.search.ui.SearchRefreshCallback
import app.day.search.ui.SearchTopClickListener
import app.error.ListPresenter
import app.ui.refresh.SwipeRefreshView
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.ui.main.adapter.DayGridAr
import com.torvinor.remember.ui.main.adapter.DayListAr
import com.torvinor.remember.ui.main.adapter.DayListSimpleAr
import com.torvinor.repository.entity.dto.PageDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.decoration.GridItemDecoration
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import com.torvinor.ui.core.recyclerview.layoutmanager.GridLayoutManagerPro
import com.torvinor.ui.core.recyclerview.layoutmanager.LinearLayoutManagerPro
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_search.*
import common.ktx.view.dp2px
import common.android.ktx.getAttrDrawable
import util.android.ext.getNavigationBarHeight
import util.android.ext.getStatusBarHeight
import mobile.app.ext.hideKeyboard
import mobile.app.ext.isPortrait
import kit.android.ext.notifyDayChanged
import util.android.ext.getViewModel
import lib.ktx.ext.onImeAction
import mobile.app.ext.showKeyboard
import lib.util.ext.showStyled

@Station(path = "/day/search")
class SearchAy : BaseViewActivity() {

    /**
     * Request codes that onActivityResult matches against requestCode; REQUEST_EDIT and
     * REQUEST_UPDATE are handled the same way.
     */
    val REQUEST_UPDATE = 1
    val REQUEST_EDIT = 2
    val REQUEST_PREVIEW = 3

    /**
     * Obtained on first use through getViewModel; beforeViewAttach touches it first, so its
     * settings are in place before afterViewAttach reads pageNumber.
     */
    val viewModel: SearchVm by lazy { getViewModel(SearchVm::class.java) }
    /**
     * Assigned once in afterViewAttach; the observers, the delayed runnables and onActivityResult
     * all read it, so none of them may run before that.
     */
    lateinit var listExecutor: ListPresenter<Any, DayVO>

    /**
     * All three adapters get created, because afterViewAttach wires click handlers to each,
     * although only one is handed to listExecutor.
     */
    private val listAdapter: DayListAr by lazy { DayListAr(this) }
    private val gridAdapter: DayGridAr by lazy { DayGridAr(this) }
    private val simpleListAdapter: DayListSimpleAr by lazy { DayListSimpleAr(this) }
    /**
     * 16 dp item spacing, used with the full list (pageNumber 0).
     */
    private val wideLinearDecoration: LinearItemDecoration by lazy {
        LinearItemDecoration(this, dp2px(16f))
    }
    /**
     * 8 dp item spacing, used with the simple list (pageNumber 2).
     */
    private val narrowLinearDecoration: LinearItemDecoration by lazy {
        LinearItemDecoration(this, dp2px(8f))
    }
    /**
     * Grid columns: 2 in portrait and 4 in landscape, fixed at first access for this activity
     * instance.
     */
    private val spanCount by lazy { if (isPortrait()) 2 else 4 }
    private val gridDecoration by lazy {
        GridItemDecoration(spanCount, dp2px(16f), dp2px(16f))
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_search
    }

    /**
     * Runs before the views exist, so the view model already holds the list style and filters when
     * afterViewAttach picks an adapter from them.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        viewModel.let {
            val settings = it.coreComponent.loadAppShare()
            // pageNumber holds the list style, not a paging index: 1 is the grid, 2 the simple
            // list, and anything else the full list.
            it.pageNumber = settings.dayListType

            // A missing "tag" extra leaves selectedTag null, and a missing "isReminder" extra
            // leaves topOnly false.
            it.selectedTag = intent.getSerializableExtra("tag") as TagDTO?
            it.topOnly = intent.getBooleanExtra("isReminder", false)
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // The top padding keeps the content below the status bar.
        contentView.setPadding(0, getStatusBarHeight(), 0, 0)

        ivNavigation
            .apply {
                setImageDrawable(getAttrDrawable(R.attr.drawableNavBack))
            }
        // Shared flag that keeps repeated taps within 600 ms from firing twice
        val isClicking = Ref.BooleanRef()
        ivNavigation.setOnClickListener(
            DebouncedClickListener(ivNavigation, isClicking, 600L, this)
        )

        etSearch
            .run {
                setHint(intent.getStringExtra("searchHint"))
                // The search starts when the editor reports IME action code 3, which
                // SearchQueryListener handles.
                onImeAction(3, SearchQueryListener(this@SearchAy))
                showKeyboard()
            }

        // The adapter chosen here must match the layout manager set below from the same
        // pageNumber; for example, 1 pairs gridAdapter with the grid layout.
        listExecutor = ListPresenter(
            this,
            mMultiStateView,
            SwipeRefreshView(mRefreshLayout),
            mRecyclerView,
            when (viewModel.pageNumber) {
                1 -> {
                    gridAdapter
                }

                2 -> {
                    simpleListAdapter
                }

                else -> {
                    listAdapter
                }
            }
        )
        listExecutor
            .apply {
                // With a page size of 1000, reloadList fetches a whole result set as one page
                // starting at 0.
                listController.pageSize = 1000

                setOnViewActionListener(SearchRefreshCallback(this@SearchAy))
            }

        // One handler instance serves clicks on all three adapters, and one menu function serves
        // their long clicks.
        SearchItemClickHandler(this).apply {
            listAdapter.onItemClickListener = this
            gridAdapter.onItemClickListener = this
            simpleListAdapter.onItemClickListener = this
        }

        SearchItemMenuFunction(this).apply {
            listAdapter.setOnItemLongClick(this)
            gridAdapter.setOnItemLongClick(this)
            simpleListAdapter.setOnItemLongClick(this)
        }

        // Bottom padding equal to the navigation bar height keeps the last row above that bar.
        mRecyclerView.setPadding(
            dp2px(16f),
            dp2px(8f),
            dp2px(16f),
            getNavigationBarHeight()
        )
        val type = viewModel.pageNumber
        // Removing every decoration before adding one means each is on the view at most once,
        // whichever style is chosen.
        mRecyclerView.removeItemDecoration(gridDecoration)
        mRecyclerView.removeItemDecoration(wideLinearDecoration)
        mRecyclerView.removeItemDecoration(narrowLinearDecoration)
        when (type) {
            0, 2 -> {
                mRecyclerView.layoutManager =
                    LinearLayoutManagerPro(this, RecyclerView.VERTICAL, false)
                mRecyclerView.addItemDecoration(
                    if (type == 0) wideLinearDecoration else narrowLinearDecoration
                )
            }

            1 -> {
                // Grid
                val newLayoutManager = GridLayoutManagerPro(this, spanCount)
                // The header at position 0 and the footer at the last position span the full row,
                // and every other item takes one column; with 2 columns, the header fills both and
                // the days sit two per row.
                newLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val hasHeader = gridAdapter.headViewSize == 1
                        if (hasHeader && position == 0) {
                            return newLayoutManager.spanCount
                        }

                        val hasFooter = gridAdapter.footViewSize == 1
                        return if (hasFooter && position == gridAdapter.getItemCount() - 1) {
                            newLayoutManager.spanCount
                        } else {
                            1
                        }
                    }
                }
                mRecyclerView.layoutManager = newLayoutManager
                mRecyclerView.addItemDecoration(gridDecoration)
            }
        }

        initObserver()
        // Recreated while its view model lives (a language or theme change), the screen asks for
        // the results of the search made before again: the view model's bus replays no old page.
        if (viewModel.pageResult.value != null) reloadList()
    }

    /**
     * Starts a fresh search: it resets paging, asks the view model for page 0 at the presenter's
     * page size of 1000, and shows the loading state until pageResult delivers.
     */
    fun reloadList() {
        viewModel.let {
            listExecutor.resetPage()
            it.getList(
                0,
                listExecutor.listController.pageSize
            )

            listExecutor.showLoading()
        }
    }

    fun initObserver() {
        viewModel.let {
            // A null page means the load failed and puts the presenter in its failure state;
            // otherwise the page's result list goes to onDataLoaded.
            it.pageResult.observe(this, Observer<PageDTO<DayVO>?> { data ->
                if (data != null) {
                    listExecutor.onDataLoaded(data.result)
                } else {
                    listExecutor.onLoadFailed()
                }
            })

            // The emitted pair's second value is the deleted day's list position; the snackbar
            // with its cancel action is shown first, then that row is removed.
            it.deletedDay.observe(SearchLifecycleOwner(0, this), Observer {
                Snackbar.make(
                    contentView,
                    R.string.move_to_trash_bin_already,
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(
                        R.string.cancel2,
                        SearchTopClickListener(
                            this,
                            it
                        )
                    )
                    .showStyled()

                listExecutor.removeItem(it.second)
                notifyDayChanged()
            })

            // Pending and updated days are inserted at their positions by SearchResultObserver
            // types 1 and 2.
            viewModel.pendingDay.observe(
                SearchLifecycleOwner(
                    1,
                    this
                ),
                SearchResultObserver(1, this)
            )
            viewModel.updatedDay.observe(
                SearchLifecycleOwner(
                    2,
                    this
                ),
                SearchResultObserver(2, this)
            )

            // Same flow as deletedDay, for a day moved to the archive, with its own cancel-action
            // listener.
            viewModel.movedDay.observe(SearchLifecycleOwner(3, this), Observer {
                Snackbar.make(
                    contentView,
                    R.string.move_to_archive_already,
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(
                        R.string.cancel2,
                        SearchDayActionListener(
                            this,
                            it
                        )
                    )
                    .showStyled()
                listExecutor.removeItem(it.second)
                notifyDayChanged()
            })
            // Refreshed data for a single day replaces its row in place through
            // SearchResultObserver type 0.
            viewModel.dayInfoResult.observe(this, SearchResultObserver(0, this))
            // Any non-null value, true or false, reloads the whole list instead of editing one
            // row; a null value is ignored.
            viewModel.topResult.observe(this, Observer {
                (it as Boolean?)?.let {
                    reloadList()
                    notifyDayChanged()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, including a cancelled page, changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == REQUEST_EDIT) {
            // Missing data, a missing "position" (read as -1) or no item at that row ends here;
            // otherwise that day is refetched and dayInfoResult updates its row.
            val newData = data ?: return
            val position = newData.getIntExtra("position", -1)
            if (position == -1) {
                return
            }

            viewModel.getDayInfo(listExecutor.listController.adapter.getItem(position) as DayVO? ?: return, position)
        } else if (requestCode == REQUEST_UPDATE) {
            val newData = data ?: return
            val position = newData.getIntExtra("position", -1)
            if (position == -1) {
                return
            }

            viewModel.getDayInfo(listExecutor.listController.adapter.getItem(position) as DayVO? ?: return, position)
        } else if (requestCode == REQUEST_PREVIEW) {
            val newData = data ?: return
            // The "entity" extra is cast without a null check, so every preview result must carry
            // the day.
            val day = newData.getSerializableExtra("entity") as DayVO
            // position defaults to 0 here, unlike the -1 guard in the other two branches.
            val position = newData.getIntExtra("position", 0)
            // Dispatch on the ordinal of the action chosen on the preview page
            when ((newData.getSerializableExtra("type") as? DayPreviewAy.DayOperation)?.ordinal) {
                // When no action was chosen, only that day's row is refreshed.
                null -> {
                    viewModel.getDayInfo(day, position)
                }

                // Ordinal 1 deletes, 3 un-archives, 4 calls setTop with true and 5 with false,
                // each posted 100 ms later on a Handler bound to this thread's looper; all other
                // ordinals are ignored.
                1 -> {
                    Handler().postDelayed(DelayedDayOperationRunnable(0, position, this, day), 100)
                }

                3 -> {
                    Handler().postDelayed(DelayedDayOperationRunnable(1, position, this, day), 100)
                }

                4 -> {
                    Handler().postDelayed(DelayedDayUpdateRunnable(0, this, day), 100)
                }

                5 -> {
                    Handler().postDelayed(DelayedDayUpdateRunnable(1, this, day), 100)
                }

                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        // The keyboard is hidden through etSearch before the default back handling closes the
        // screen.
        etSearch.hideKeyboard()
        super.onBackPressed()
    }
}
