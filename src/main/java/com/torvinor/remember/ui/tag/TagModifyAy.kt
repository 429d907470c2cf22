/*
 * Screen at route "/tag/modify" for listing, adding, modifying and deleting tags. afterViewAttach
 * sets up the toolbar and list, hands the adapter listener objects built around this activity,
 * registers observers and then launches the "getList" load task. The view model's live data then
 * drive the adapter: a full list replaces its data, an added tag is inserted at the top and a
 * removed tag is taken out by position. Leaving with back always reports RESULT_OK.
 */
package com.torvinor.remember.ui.tag

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import common.util.ktx.initRecyclerView
import util.android.ext.getViewModel
import common.ui.ktx.setupToolBar
import app.common.ext.onPageBack
import app.tag.modify.DeleteTagConfirmDialog
import app.tag.modify.LoadTagListCoroutine
import app.tag.modify.ModifyTagAction
import app.tag.modify.SubmitTagAction
import app.tag.modify.ViewSetupAction
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.ui.widget.ToolBarPro

@Station(path = "/tag/modify")
class TagModifyAy : BaseViewActivity() {

    companion object {
        /**
         * Insert position for newly added tags, so they appear at the top of the list.
         */
        private const val defaultIndex = 0
    }

    private val viewModelLazy = lazy { getViewModel(TagModifyVM::class.java) }
    private val adapterLazy = lazy { TagModifyAr(this) }
    val viewModel: TagModifyVM get() = viewModelLazy.value
    val adapter: TagModifyAr get() = adapterLazy.value

    override fun getLayoutResID(): Int {
        return R.layout.activity_tag_modify
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        val mToolBar = findViewById<ToolBarPro>(com.torvinor.remember.R.id.mToolBar)
        mToolBar.setupToolBar(this, getString(R.string.ay_title_modify_label))
        mToolBar.configNavigation(ViewSetupAction)
        val mRecyclerView = findViewById<RecyclerView>(com.torvinor.remember.R.id.mRecyclerView)
        mRecyclerView.initRecyclerView()
        mRecyclerView.adapter = adapter
        // Defaults to false when the caller passes no "isCreate" extra.
        adapter.pendingFocus = intent.getBooleanExtra("isCreate", false)
        adapter.onAddListener = SubmitTagAction(this)
        adapter.onDeleteListener = DeleteTagConfirmDialog(this)
        adapter.onModifyListener = ModifyTagAction(this)

        // Observers are registered before the "getList" task is launched.
        initObserver()
        viewModel.launchTask("getList", LoadTagListCoroutine(viewModel))

    }

    fun initObserver() {
        viewModel.tagListLive.observe(this, Observer {
            adapter.setDataToAdapter(it)
        })

        viewModel.addedTagLive.observe(this, Observer {
            adapter.addData(defaultIndex, it)
        })

        viewModel.removedTagLive.observe(this, Observer {
            // Only the Int half of the pair, the item position, is used.
            adapter.removeItem(it.second)
        })
    }

    override fun onBackPressed() {
        onPageBack()
        // Set before super.onBackPressed finishes the activity, so the caller gets RESULT_OK
        // whether or not any tag changed.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }


}
