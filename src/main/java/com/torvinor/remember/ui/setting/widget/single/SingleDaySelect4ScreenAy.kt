/*
 * Shows a list of days with their widget settings over a tinted background view. afterViewAttach
 * wraps the state view, refresh layout, RecyclerView and adapter in a ListPresenter, then starts
 * observing the view model. onResume calls reloadList, which asks the view model for page 0; the
 * LiveData observer passes the result back to the presenter. When a screen started with request
 * code 1 returns RESULT_OK, a broadcast is sent to SingleDayWidget.
 */
package com.torvinor.remember.ui.setting.widget.single

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.error.ListPresenter
import app.ui.refresh.SwipeRefreshView
import d.n.c.e.h.widget.config.ItemClickLambda
import d.n.c.e.h.widget.config.NavIconSetter
import d.n.c.e.h.widget.config.PermissionDialogLambda
import d.n.c.e.h.widget.config.SingleDayCallback
import d.n.c.e.h.widget.config.TextColorWhiteSetter
import d.n.c.e.h.widget.config.TouchBtnLambda
import d.n.c.e.h.widget.config.WallpaperBgLambda
import app.repository.Repositories
import app.ui.effect.setDrawables
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R.id
import com.torvinor.remember.widgets.single.SingleDayWidget
import com.torvinor.repository.entity.vo.DayWithWidVO
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import com.torvinor.ui.core.recyclerview.layoutmanager.LinearLayoutManagerPro
import com.torvinor.ui.widget.MultiplyStateView
import com.torvinor.ui.widget.ToolBarPro
import common.ktx.view.dp2px
import common.ktx.view.getColorCompat
import util.android.ext.getNavigationBarHeight
import util.android.ext.getViewModel
import common.ui.ktx.setupToolBar
import app.util.AppUtils
import app.ui.dialog.showConfirmDialog

@Station(path = "/setting/widget/day/single")
class SingleDaySelect4ScreenAy : BaseViewActivity() {

    companion object {
        const val defaultRequestCode = 0
    }

    // 配置
    val settingsRepo by lazy { Repositories.instance.getSettingsDao() }

    val viewModel by lazy {
        getViewModel(
            SingleDaySelect4ScreenVM::class.java
        )
    }

    private val adapter by lazy {
        SingleDaySelect4ScreenAr(this)
    }

    private val itemDecoration by lazy {
        LinearItemDecoration(this, dp2px(16f))
    }

    /**
     * onActivityResult handles only this code; defaultRequestCode (0) is not matched there.
     */
    val requestCode = 1

    /**
     * Assigned in afterViewAttach. reloadList and the observer read it, so running either earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listExecutor: ListPresenter<Any, DayWithWidVO>


    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // 取消状态栏浅色模式
        val currentWindow = window
        // Clears only the light-status-bar bit and leaves the other flags as they were. The flag
        // exists from API 23, hence the M check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && currentWindow != null) {
            val decorView: View? = currentWindow.decorView
            if (decorView != null) {
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        findViewById<ToolBarPro>(id.mToolBar).apply {
            setupToolBar(this@SingleDaySelect4ScreenAy, getString(R.string.module_setting_widget_single_day))
            configNavigation(NavIconSetter)
            configTitle(TextColorWhiteSetter)
        }
        // 列表数据管理
        val dataManager = ListPresenter(
            this@SingleDaySelect4ScreenAy,
            findViewById(id.mMultiStateView),
            SwipeRefreshView(findViewById(id.mRefreshLayout)),
            findViewById(id.mRecyclerView),
            adapter
        )
        listExecutor = dataManager
        dataManager.listController.apply {
            // With a page size of 1000, reloadList usually fetches the whole list in one page-0
            // request.
            pageSize = 1000
        }
        dataManager.setOnViewActionListener(SingleDayCallback(this@SingleDaySelect4ScreenAy))
        adapter.setOnItemClick(ItemClickLambda(this@SingleDaySelect4ScreenAy))
        // The bottom padding equals the navigation bar height, which keeps the last item above
        // that bar.
        findViewById<RecyclerView>(id.mRecyclerView)
            .setPadding(
                dp2px(16f),
                dp2px(8f),
                dp2px(16f),
                getNavigationBarHeight()
            )
        findViewById<RecyclerView>(id.mRecyclerView).layoutManager =
            LinearLayoutManagerPro(
                this,
                RecyclerView.VERTICAL,
                false
            )
        findViewById<RecyclerView>(id.mRecyclerView).addItemDecoration(
            itemDecoration
        )
        // 设置空白布局的样式
        val emptyView = findViewById<MultiplyStateView>(id.mMultiStateView).getView(2)
        val tvEmpty = emptyView?.findViewById<TextView>(R.id.tvEmpty)
        tvEmpty?.setTextColor(Color.WHITE)
        tvEmpty?.setDrawables(top = R.drawable.ic_inbox_empty_white, padding = dp2px(8f))
        applyBackgroundTheme()
        val walllambda = WallpaperBgLambda(this)
        val touchLambda = TouchBtnLambda(this)
        // Until everTipWidgetBgPermission is set, a confirm dialog comes first, and its confirm
        // action is built from both lambdas. Once the flag is set, the WallpaperBgLambda runs at
        // once with no prompt.
        if (!settingsRepo.loadAppShare().everTipWidgetBgPermission) {
            showConfirmDialog(
                message = getString(R.string.module_setting_widget_tip_permission),
                onConfirm = PermissionDialogLambda(walllambda, touchLambda)
            )
        } else {
            walllambda.invoke()
        }
        // 初始化观察者，结果回调等
        initObserver()
    }

    /**
     * Uses white_alpha30 for viewBg in night mode and black_alpha30 otherwise. The mode is read
     * again on each call.
     */
    fun applyBackgroundTheme() {
        if (AppUtils.isNightMode(this)) {
            findViewById<View>(id.viewBg).setBackgroundColor(
                this.getColorCompat(com.torvinor.imagepicker.R.color.white_alpha30)
            )
        } else {
            findViewById<View>(id.viewBg).setBackgroundColor(
                this.getColorCompat(com.torvinor.imagepicker.R.color.black_alpha30)
            )
        }
    }

    fun reloadList() {
        // Resets the presenter's paging, requests page 0 with the configured size, and shows
        // loading while the view model works.
        listExecutor.resetPage()
        viewModel.loadDayList(0, listExecutor.listController.pageSize)
        listExecutor.showLoading()
    }

    /**
     * 初始化观察者
     * 即view mode ，以一个事件订阅者的形式，订阅持有着的消息推送，达到事件响应和消息处理
     */
    fun initObserver() {
        // A non-null list, even an empty one, goes to onDataLoaded. A null value, which the view
        // model sets on failure, goes to onLoadFailed. The observer is bound to this activity's
        // lifecycle.
        viewModel.dayListLiveData.observe(this) {
            it?.also {
                listExecutor.onDataLoaded(it)
            } ?: listExecutor.onLoadFailed()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // This is the field (1), not the parameter of the same name.
            this.requestCode -> {
                // 发送广播更新desk widget
                val intent1 = Intent()
                // An explicit component sends the UPDATE_ALL broadcast only to SingleDayWidget.
                intent1.action = "com.torvinor.widget.UPDATE_ALL"
                intent1.component = ComponentName(this, SingleDayWidget::class.java)
                sendBroadcast(intent1)
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_single_day_select4_screen
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, so the list picks up changes
        // made elsewhere.
        reloadList()
    }
}
