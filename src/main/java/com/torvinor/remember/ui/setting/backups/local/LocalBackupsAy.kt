/*
 * Lists local backup files and sends user actions on them to action classes and a view model.
 * afterViewAttach builds a ListPresenter over the state view, refresh layout, recycler view and
 * adapter, hooks clicks, long clicks and the add button, then registers observers and starts the
 * first load. The view model's files, selectedFile, message and restoreDone live data drive the
 * list, snackbars and the restart after a restore.
 */
package com.torvinor.remember.ui.setting.backups.local

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import com.torvinor.ui.ktx.init
import common.ktx.view.dp2px
import util.android.ext.getNavigationBarHeight
import app.common.ktx.nestedScroll
import util.android.ext.getViewModel
import kit.android.ext.setMargins
import common.ui.ktx.setupToolBar
import lib.util.ext.showStyled
import app.error.ListPresenter
import app.ui.backups.local.action.BackupItemClickAction
import app.ui.backups.local.action.BackupItemLongClickAction
import app.ui.backups.local.action.BackupItemMenuAction
import app.ui.backups.local.action.loadBackupsList
import app.ui.backups.local.action.LocalBackupsPresenter
import app.ui.backups.local.action.RestartRunnable
import app.ui.backups.local.action.ThrottledClickListener
import app.ui.refresh.SwipeRefreshView
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import java.io.File
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.android.synthetic.main.activity_local_backups.*

@Station(path = "/backups/local")
class LocalBackupsAy : BaseViewActivity() {

    companion object {

        @JvmStatic
        fun showFileMenu(ay: LocalBackupsAy, file: File, position: Int) {
            // Opens a bottom sheet with recycle, delete and share entries in that order.
            // BackupItemMenuAction gets the file and its list position so it can act on the chosen
            // entry.
            val dialog = BottomMenusDialog(ay, "")
            dialog.menus = listOf(
                    BottomMenusDialog.MenuItem2(ay.getString(R.string.recycle), R.drawable.ic_recover_grey),
                    BottomMenusDialog.MenuItem2(ay.getString(R.string.delete), R.drawable.ic_delete_grey),
                    BottomMenusDialog.MenuItem2(ay.getString(com.torvinor.imagepicker.R.string.share), R.drawable.ic_share_grey_24dp)
            )
            dialog.itemClickListener = BackupItemMenuAction(ay, file, position)
            dialog.show()
        }
    }

    // Assigned in afterViewAttach. reloadList and every observer use it, so neither may run before
    // that.
    lateinit var listExecutor: ListPresenter<Any, File>

    val viewModel: LocalBackupsVM by lazy {
        getViewModel(LocalBackupsVM::class.java)
    }

    val adapter: LocalBackupsAr by lazy {
        LocalBackupsAr(this)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_local_backups
    }

    override fun afterViewAttach(bundle: Bundle?) {
        mToolBar.run {
            setupToolBar(this@LocalBackupsAy, getString(R.string.module_backups_local))
        }
        val lh = ListPresenter(this,
                mMultiStateView,
                mRefreshLayout.run { SwipeRefreshView(this) },
                mRecyclerView,
                adapter)
        listExecutor = lh
        listExecutor.listController.pageSize = 1000
        lh.run {
            setOnViewActionListener(LocalBackupsPresenter(this@LocalBackupsAy))
        }
        mRecyclerView.run {
            init()
            // Bottom padding equals the navigation bar height so the last row can scroll clear of
            // it.
            setPadding(dp2px(16f), dp2px(8f), dp2px(16f), getNavigationBarHeight())
            nestedScroll(arrayOf<View>(fabAdd), dp2px(24f))
            addItemDecoration(LinearItemDecoration(this@LocalBackupsAy, dp2px(16f)))
            this@LocalBackupsAy.adapter.setOnItemClick(BackupItemClickAction(this@LocalBackupsAy))
            this@LocalBackupsAy.adapter.setOnItemLongClick(BackupItemLongClickAction(this@LocalBackupsAy))
        }
        fabAdd.run {
            // The button keeps 24 dp from the right edge and sits 24 dp above the navigation bar.
            setMargins(0, 0, dp2px(24f), getNavigationBarHeight() + dp2px(24f))

            // Click guard shared with the listener, throttled to 600 ms
            val clickRef = BooleanRef()
            clickRef.element = false
            setOnClickListener(ThrottledClickListener(this, clickRef.element, 600L, this@LocalBackupsAy))
        }
        initObserver()
        reloadList()
    }

    // Resets the list to its first page, queues loadBackupsList on the view model and shows the
    // loading state. The result comes back through the files observer.
    fun reloadList() {
        val vm = viewModel
        listExecutor.resetPage()
        listExecutor.listController.pageSize.run {
            vm.launchTask { loadBackupsList(vm) }
            listExecutor.showLoading()
        }
    }

    fun initObserver() {
        // 加载备份文件列表
        viewModel.files.observe(LocalBackupsOwner(0, this), Observer {
            // A null list counts as a failed load and switches the presenter to its failure state.
            if (it != null) {
                listExecutor.onDataLoaded(it)
            } else {
                listExecutor.onLoadFailed()
            }
        })
        viewModel.selectedFile.observe(LocalBackupsOwner(1, this), Observer {
            // A newly selected file is inserted at index 0, so it appears at the top without a
            // full reload.
            it?.run { listExecutor.addItem(this, 0) }
        })
        viewModel.message.observe(LocalBackupsOwner(2, this), Observer {
            it?.run {
                Snackbar.make(fabAdd, this, Snackbar.LENGTH_SHORT).showStyled()
            }
        })
        viewModel.restoreDone.observe(LocalBackupsOwner(3, this), Observer {
            it?.run {
                // The success text goes through message, so the observer above shows it as a
                // snackbar.
                viewModel.message.postValue(getString(R.string.module_backups_restore_success))
                // The restart waits 1000 ms, which leaves the snackbar on screen for a moment.
                // Handler() binds to the calling thread's looper, which here is the main thread.
                Handler().postDelayed(RestartRunnable, 1000)
            }
        })
    }
}
