/*
 * Screen that lists remote backups and connects a toolbar, a list presenter, an adapter and a
 * floating add button to a view model. afterViewAttach sets everything up, registers the observers
 * in initObserver and only then calls loadConfig. The observed LiveData values drive the rest: the
 * toolbar menu, the list contents and the snackbars. Each change of connection state leads to
 * reload, which asks the view model for the backups again. The settings page is opened with
 * requestCode, and its result is handled in onActivityResult, which loads the config again.
 */
package com.torvinor.remember.ui.setting.backups.remote

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.error.ListPresenter
import app.ui.refresh.SwipeRefreshView
import app.backups.remote.coroutines.BackupItemActionHandler
import app.backups.remote.coroutines.BackupItemClickHandler
import app.backups.remote.coroutines.BackupMenuSelectHandler
import app.backups.remote.coroutines.CreateBackupClickListener
import app.backups.remote.coroutines.RemoteBackupButtonBinder
import app.backups.remote.coroutines.RemoteBackupStatusBinder
import app.backups.remote.coroutines.RemoteBackupsRefreshListener
import app.ui.effect.share
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_remote_backups.*
import common.ktx.view.dp2px
import util.android.ext.getNavigationBarHeight
import util.android.ext.getViewModel
import app.common.ktx.nestedScroll
import common.ui.ktx.setupToolBar
import lib.util.ext.removeDefaultItemAnimator
import kit.android.ext.setMargins
import lib.util.ext.showStyled

@Station("/backups/remote")
class RemoteBackupsAy : BaseViewActivity() {

    private val vmLazy = lazy {
        getViewModel(RemoteBackupsVM::class.java)
    }
    private val adapterLazy = lazy {
        RemoteBackupsAr(this)
    }

    /**
     * StateObserver kind 0 opens the settings page with this code, and onActivityResult compares
     * against it to pick out that page's result.
     */
    val requestCode = 1

    /**
     * Assigned in afterViewAttach, so reload and the observers must not run before that point.
     */
    lateinit var listExecutor: ListPresenter<Any, Pair<String, String>>

    override fun getLayoutResID(): Int {
        return R.layout.activity_remote_backups
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {

        mToolBar.setupToolBar(this, getString(R.string.module_backups_cloud))
        mToolBar.configMenu(RemoteBackupButtonBinder(this))

        listExecutor = ListPresenter(this, mMultiStateView, SwipeRefreshView(mRefreshLayout), mRecyclerView, getAdapter())
        listExecutor.listController.pageSize = 1000
        listExecutor.setOnViewActionListener(RemoteBackupsRefreshListener(this))

        with(mRecyclerView) {
            removeDefaultItemAnimator()
            // Bottom padding equals the navigation bar height, so the last row can scroll clear of
            // the bar.
            setPadding(dp2px(16f), dp2px(8f), dp2px(16f), getNavigationBarHeight())
            nestedScroll(arrayOf<View>(fabAdd), dp2px(24f))

            addItemDecoration(LinearItemDecoration(this@RemoteBackupsAy, dp2px(16f)))
        }

        getAdapter().setOnItemClick(BackupItemClickHandler(this))

        getAdapter().setOnItemLongClick(BackupItemActionHandler(this))

        // The button sits 24dp from the end edge, and its bottom margin adds the navigation bar
        // height. At 3x density with a 144px bar, for example, that gives 72px end and 216px
        // bottom.
        fabAdd.setMargins(0, 0, dp2px(24f), dp2px(24f) + getNavigationBarHeight())

        with(fabAdd) {
            // The flag starts false and is held in a mutable BooleanRef, so the listener can
            // change it and the value stays shared across clicks.
            val isClicking = Ref.BooleanRef().apply { element = false }

            setOnClickListener(CreateBackupClickListener(this, isClicking, 600L, this@RemoteBackupsAy))
        }

        initObserver()
        // First request; the observers registered just above receive its results.
        getViewModel().loadConfig()
    }

    /**
     * The presenter's page is reset before loadBackups is requested, then the loading state is
     * shown until backupList delivers a value.
     */
    fun reload() {
        val viewModel = getViewModel()
        listExecutor.apply {
            resetPage()
            viewModel.loadBackups()
            showLoading()
        }
    }


    @Suppress("RemoveRedundantQualifierName")
    fun initObserver() {
        getViewModel().apply {
            // Every emission replaces the toolbar menu binder with one built from the new state
            // and then reloads the list.
            connectState.observe(this@RemoteBackupsAy, Observer {
                mToolBar.configMenu(RemoteBackupStatusBinder(this@RemoteBackupsAy, it))
                reload()
            })
            // StateObserver kinds: 0 for needSetting, 1 for backupResult, 2 for restoreResult.
            needSetting.observe(this@RemoteBackupsAy, com.torvinor.remember.ui.setting.backups.remote.StateObserver<Any>(0, this@RemoteBackupsAy))
            backupResult.observe(this@RemoteBackupsAy, com.torvinor.remember.ui.setting.backups.remote.StateObserver<Any>(1, this@RemoteBackupsAy))
            // A null list counts as a failed load. Any non-null list, including an empty one, is
            // handed to the presenter as data.
            backupList.observe(this@RemoteBackupsAy, Observer { list ->
                list?.let {
                    listExecutor.onDataLoaded(it)
                } ?: listExecutor.onLoadFailed()
            })
            // A non-null value is removed from the list and reported as success. Null reports
            // failure.
            deleteResult.observe(this@RemoteBackupsAy, Observer { it ->
                it?.let {
                    listExecutor.removeItem(it)
                    Snackbar.make(fabAdd, R.string.operation_success, Snackbar.LENGTH_SHORT)
                        .showStyled()
                } ?: Snackbar.make(fabAdd, R.string.operation_fail, Snackbar.LENGTH_SHORT)
                    .showStyled()
            })
            restoreResult.observe(this@RemoteBackupsAy, com.torvinor.remember.ui.setting.backups.remote.StateObserver<Any>(2, this@RemoteBackupsAy))
            // The owner is a lambda that returns this activity's lifecycle, so the observer stays
            // active exactly as long as the activity is.
            snackMessage.observe(LifecycleOwner { this@RemoteBackupsAy.lifecycle }, Observer {
                it?.let { message ->
                    Snackbar.make(fabAdd, message, Snackbar.LENGTH_SHORT)
                        .showStyled()
                }
            })
            shareFile.observe(this@RemoteBackupsAy, Observer {
                it?.let {
                    // The wildcard MIME type lets any app that accepts files be offered as a share
                    // target.
                    this@RemoteBackupsAy.share(it, mimeType = "*/*")
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results for other request codes are passed to super only.
        if (requestCode == this@RemoteBackupsAy.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                getViewModel().snackMessage.postValue(getString(R.string.module_backups_webdav_connect_success))
            }

            // The config is loaded again whatever the result code, so a cancelled settings page
            // also refreshes the state.
            getViewModel().loadConfig()
        }
    }

    /**
     * Both lazies build their object on first access, so the adapter and the view model exist once
     * per activity.
     */
    fun getAdapter(): RemoteBackupsAr = adapterLazy.value
    fun getViewModel(): RemoteBackupsVM = vmLazy.value

    /**
     * The menu shows recycle, delete and share in that order. BackupMenuSelectHandler receives the
     * backup's name and list position to act on the entry that was picked.
     */
    fun showBackupMenu(name: String, position: Int) {
        BottomMenusDialog(this, "").run {
            menus = listOf(
                    BottomMenusDialog.MenuItem2(
                        this@RemoteBackupsAy.getString(R.string.recycle),
                        R.drawable.ic_recover_grey
                    ),
                    BottomMenusDialog.MenuItem2(
                        this@RemoteBackupsAy.getString(R.string.delete),
                        R.drawable.ic_delete_grey
                    ),
                    BottomMenusDialog.MenuItem2(
                        this@RemoteBackupsAy.getString(com.torvinor.imagepicker.R.string.share),
                        R.drawable.ic_share_grey_24dp
                    )
                )

            itemClickListener = BackupMenuSelectHandler(this@RemoteBackupsAy, name, position)

            show()
        }
    }
}
