/*
 * Shows the calendar accounts loaded by CalendarActMgrVM in a swipe-refresh list with a
 * multi-state view, and lets the user add or delete accounts. afterViewAttach sets up the toolbar,
 * list presenter, adapter, click handlers and add button, then registers the observers and starts
 * the first load. loadData resets the presenter's page, asks the view model for the list and shows
 * loading. Results come back through the three live data fields and drive the presenter and the
 * snackbars. showDeleteDialog asks for confirmation and hands the item and its position to
 * DeleteItemConfirmCallback.
 */
package com.torvinor.remember.ui.setting.lab.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import com.torvinor.ui.widget.MultiplyStateView
import com.torvinor.ui.widget.ToolBarPro
import app.error.ListPresenter
import app.calendar.CalendarActDTO
import app.ui.refresh.SwipeRefreshView
import calendar.actmgr.handlers.AddCalendarClickListener
import calendar.actmgr.handlers.CalendarListRefreshListener
import calendar.actmgr.handlers.DeleteItemConfirmCallback
import calendar.actmgr.handlers.ItemClickHandler
import calendar.actmgr.handlers.ItemLongClickHandler
import app.common.ktx.setViewState
import common.ktx.view.dp2px
import util.android.ext.getNavigationBarHeight
import util.android.ext.getViewModel
import com.torvinor.ui.ktx.init
import kit.android.ext.setMargins
import common.ui.ktx.setupToolBar
import lib.util.ext.showStyled
import kotlin.jvm.internal.Ref
import app.ui.dialog.showConfirmDialog

/**
 * 描述：展示已录入的账户列表
 */
@Station(path = "/calendar/account/manager")
class CalendarActMgrAy : BaseViewActivity() {

    /**
     * Created lazily, so the view model is first obtained when initObserver or loadData touches
     * it.
     */
    val viewModel: CalendarActMgrVM by lazy {
        getViewModel(CalendarActMgrVM::class.java)
    }

    private val adapter: CalendarActMgrAr by lazy {
        CalendarActMgrAr(this)
    }

    /**
     * Assigned in afterViewAttach; calling loadData or the observers before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listExecutor: ListPresenter<Any, CalendarActDTO>

    /**
     * 删除账户
     */
    fun showDeleteDialog(item: CalendarActDTO,position:Int) {
        // The account's display name is the format argument of the message template.
        val message = getString(com.torvinor.countdownday.R.string.module_lab_calendar_act_mgr_del_tips, item.displayName)
        val btnText = getString(com.torvinor.countdownday.R.string.delete)
        // The dialog only asks; confirming passes the activity, the item and its position to
        // DeleteItemConfirmCallback.
        showConfirmDialog(message = message, positiveText = btnText,
            onConfirm = DeleteItemConfirmCallback(this,item,position))
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {

        val toolBar = findViewById<ToolBarPro>(R.id.mToolBar)
        val title = this.getString(com.torvinor.countdownday.R.string.module_lab_calendar_act_mgr)
        toolBar.setupToolBar(this, title)

        val multiplyStateView = findViewById<MultiplyStateView>(R.id.mMultiStateView)

        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
        val refreshView = SwipeRefreshView(refreshLayout)

        val recyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        listExecutor = ListPresenter(this, multiplyStateView, refreshView, recyclerView, adapter)
        listExecutor.listController.pageSize = 1000
        // Refresh actions from the presenter go to CalendarListRefreshListener along with this
        // activity.
        listExecutor.setOnViewActionListener(CalendarListRefreshListener(this))

        recyclerView.apply {
            init()
            val dp16 = this@CalendarActMgrAy.dp2px(16f)
            val dp8 = this@CalendarActMgrAy.dp2px(8f)
            // The bottom padding is the navigation bar height, not a fixed dp value.
            val bottomPad = this@CalendarActMgrAy.getNavigationBarHeight()
            setPadding(dp16, dp8, dp16, bottomPad)
            addItemDecoration(LinearItemDecoration(this@CalendarActMgrAy, this@CalendarActMgrAy.dp2px(16f)))
        }

        adapter.setOnItemClick(ItemClickHandler(this))
        adapter.setOnItemLongClick(ItemLongClickHandler(this))

        // For example, if dp2px(24f) gives 72 and the navigation bar is 144px, the bottom margin
        // is 216px.
        val fabPaddingBottom = dp2px(24f) + this@CalendarActMgrAy.getNavigationBarHeight()
        findViewById<FloatingActionButton>(R.id.fabAdd).setMargins(0, 0, dp2px(24f), fabPaddingBottom)
        val fabAdd = findViewById<FloatingActionButton>(R.id.fabAdd)
        // The flag starts false and is shared with AddCalendarClickListener together with the
        // button and the 600 ms value.
        val triggered = Ref.BooleanRef()
        triggered.element = false
        fabAdd.setOnClickListener(AddCalendarClickListener(fabAdd, triggered, 600L, this@CalendarActMgrAy))
        // Observers are registered before loadData starts the first request.
        initObserver()
        loadData()
    }

    /**
     * 刷新
     */
    fun loadData() {
        // The page is reset before the request, and the loading state is shown after the request
        // has been started.
        listExecutor.resetPage()
        viewModel.loadList()
        listExecutor.showLoading()
    }

    /**
     * 观察者
     */
    fun initObserver() {
        viewModel.listLiveData.observe(this@CalendarActMgrAy, Observer {
            // A null list counts as a failed load; an empty list still goes to onDataLoaded.
            if (it != null) {
                listExecutor.onDataLoaded(it)
            } else {
                listExecutor.onLoadFailed()
            }
        })

        viewModel.operationResultLiveData.observe(this@CalendarActMgrAy, Observer {
            // Only true triggers a full reload and the success message; false or null is ignored.
            if (it == true) {
                loadData()
                Snackbar.make(
                    findViewById(R.id.fabAdd),
                    com.torvinor.countdownday.R.string.operation_success, Snackbar.LENGTH_SHORT
                ).showStyled()
            }
        })

        viewModel.deletedIdLiveData.observe(this@CalendarActMgrAy, Observer {
            // A non-null id removes that item without a reload; a null id shows the failure
            // message instead.
            if(it!=null){
                listExecutor.removeItem(it)
                Snackbar.make(
                    findViewById(R.id.fabAdd),
                    com.torvinor.countdownday.R.string.operation_success, Snackbar.LENGTH_SHORT
                ).showStyled()
            }else{
                Snackbar.make(
                    findViewById(R.id.fabAdd),
                    com.torvinor.countdownday.R.string.operation_fail, Snackbar.LENGTH_SHORT
                ).showStyled()
            }
        })
    }

    /**
     * Adapter with a footer for CalendarActDTO rows, using the backups list-item layout.
     */
    class CalendarActMgrAr(mContext: Context) :
        BaseRecyclerWithFooterAdapter<Any, CalendarActDTO>(mContext) {

        override fun getItemLayoutRes(): Int = com.torvinor.countdownday.R.layout.list_item_backups

        override fun itemViewChange(holder: BaseRecyclerViewHolder, index: Int) {
            val item = getItem(index)
            // Skips binding when getItem returns null for this index.
            if (item == null) return
            holder.itemView.setViewState()
            // The account name is appended only when it differs from the display name; for
            // example, "Work" and "Team" show "Work - Team", while two equal names show once.
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text =
                "${item.displayName}${if (item.displayName != item.accountName) " - ${item.accountName}" else ""}"
        }
    }

    override fun getLayoutResID(): Int = com.torvinor.countdownday.R.layout.activity_calendar_act_mgr

    companion object{
        const val DEFAULT_CODE = 0

        fun start(context: Context) {
            // Plain intent with no extras or flags.
            context.startActivity(Intent(context, CalendarActMgrAy::class.java))
        }
    }

}
