/*
 * Shows a searchable list of tags for one day and sends the chosen tag IDs back to the caller. The
 * intent supplies the day, a list position and a comma-separated string of tag IDs, which are
 * stored on DayAddTagVM. The adapter changes selectedTagIds on that shared view model. The
 * activity watches three LiveData streams: the full list, the search result and newly added tags.
 * Each one switches between the list and the add-tag button. Going back returns the selection and
 * the position with RESULT_OK.
 */
package com.torvinor.remember.ui.day.addtag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.TagDTO
import app.main.UserSession
import app.util.AppUtils
import d.n.tag.LoadTagListTask
import d.n.tag.TagItemClickHandler
import java.util.UUID
import com.torvinor.ui.ktx.click
import util.android.ext.getViewModel
import app.ktx.gone
import com.torvinor.ui.ktx.init
import util.android.ext.getNavigationBarHeight
import com.torvinor.ui.ktx.onEditorAction
import util.android.ext.getStatusBarHeight
import common.util.ktx.showToast
import app.ktx.visible
import kotlinx.android.synthetic.main.activity_tag_add_day.*

@Station(path = "/day/addTag")
class DayAddTagAy : BaseViewActivity() {

    val viewModel by lazy { getViewModel(DayAddTagVM::class.java) }
    private val tagAdapter by lazy { TagInDayAr(this, viewModel) }

    override fun getLayoutResID() = R.layout.activity_tag_add_day

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // Top padding equals the status bar height, so the content starts below the status bar.
        contentView.setPadding(0, getStatusBarHeight(), 0, 0)

        ivNavigation.click { onBackPressed() }

        // 搜索
        etSearch.doAfterTextChanged { text ->
            val keyword = text.toString().trim()
            // Until the full list has arrived, typing filters nothing. Filtering always starts
            // from tagList rather than the last result, so deleting characters widens the matches
            // again.
            val tags = viewModel.tagList.value ?: return@doAfterTextChanged
            // Matching ignores case, so "work" matches both "Work" and "Homework". A tag with a
            // null name never matches.
            viewModel.filteredTagList.postValue(tags.filter { it.name?.contains(keyword, true) == true })
        }
        etSearch.onEditorAction(EditorInfo.IME_ACTION_DONE) { etSearch.clearFocus() }

        // 列表初始化
        mRecyclerView.init()
        mRecyclerView.adapter = tagAdapter
        mRecyclerView.setPadding(0, 0, 0, getNavigationBarHeight())
        // Clearing the text fires the search listener with an empty keyword. Every named tag
        // contains "", so the full list comes back.
        tagAdapter.itemCheckedListener = { tag, checked, position ->
            etSearch.text.clear()
            // An existing day keeps its labels at once.
            TagItemClickHandler(this)(tag, checked, position)
        }

        // 添加标签
        tvAddTag.click {
            // Text that is only whitespace trims to empty and adds no tag.
            val tagName = etSearch.text.toString().trim()
            if (tagName.isNotEmpty()) {
                viewModel.run {
                    // The new tag gets a fresh random ID and the current user's ID.
                    addTag(TagDTO(id = AppUtils.toIdString(UUID.randomUUID()), name = tagName, uid = UserSession.currentUserId()))
                }
            }
        }

        initObserver()
        viewModel.run {
            launchTask("getTagList") {
                LoadTagListTask(this).execute()
            }
        }
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // 获取一天
        try {
            // A missing or wrongly typed extra makes this cast throw. The catch then shows a toast
            // and leaves the screen.
            viewModel.day = intent.getSerializableExtra("day") as DayDTO
        } catch (e: Exception) {
            showToast(getString(R.string.module_add_tag_day_not_exist))
            onBackPressed()
        }

        // The position defaults to -1 when the caller gives none. It is returned unchanged in
        // onBackPressed.
        viewModel.position = intent.getIntExtra("position", -1)
        // Splitting into a set removes duplicate IDs. Without the extra, the view model keeps its
        // empty set.
        intent.getStringExtra("tagIds")?.split(",")?.toHashSet()?.apply {
            viewModel.selectedTagIds = this
        }
    }

    /**
     * 观察值
     */
    fun initObserver() {
        // A full list replaces the adapter data and makes the list visible.
        viewModel.tagList.observe(this, Observer {
            showTagList()
            tagAdapter.setDataToAdapter(it)
        })

        viewModel.filteredTagList.observe(this, Observer {
            // With no match, the list is hidden and the add button is shown, so the typed keyword
            // can become a new tag.
            if (it.isEmpty()) {
                mRecyclerView.gone()
                tvAddTag.visible()
            } else {
                showTagList()
                tagAdapter.setDataToAdapter(it)
            }
        })

        // A new tag is put at the top of the adapter without reloading the list.
        viewModel.newTag.observe(this, Observer {
            showTagList()
            tagAdapter.addData(0, it)
        })
    }

    /**
     * 标签状态调整
     */
    private fun showTagList() {
        tvAddTag.gone()
        mRecyclerView.visible()
    }

    override fun onBackPressed() {
        // The comma-joined string uses the same format that beforeViewAttach reads.
        val selectedTagIds = viewModel.selectedTagIds.joinToString(",")
        // 跳转并传递数据
        val data = Intent().apply {
            putExtra("tagIds", selectedTagIds)
            putExtra("position", viewModel.position)
        }
        // The result is set before super.onBackPressed finishes the activity, so it goes back with
        // it.
        setResult(Activity.RESULT_OK, data)

        super.onBackPressed()
    }
}
