/*
 * Builds a bottom-sheet dialog that lists tags from the view model, with fixed rows for all,
 * reminder, modify label, label off and add label. The view model's tagList, selectedTag and
 * isSyncing LiveData set the adapter contents, the highlight on the all and reminder rows, and
 * whether the label-off row shows. Tapping a tag or any fixed row first dismisses the dialog and
 * then calls the matching nullable callback the host assigned. If the host leaves a callback
 * unset, that tap only closes the dialog. When a drag finishes, the adapter's list goes back to
 * the view model, and the tag list load starts once from the constructor.
 */
package com.torvinor.remember.ui.main3

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.main.actions2.refreshAllTagsWeight
import app.main.actions2.TagListLoader
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torvinor.center.views.MDNavigationView
import com.torvinor.remember.R
import com.torvinor.remember.ui.main.TagDragItemHelper
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.ui.core.recyclerview.layoutmanager.LinearLayoutManagerPro
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef
import common.util.ktx.initRecyclerView
import app.ktx.gone
import app.ktx.visible
import common.ktx.view.getAttrColor
import common.ktx.view.getDrawableCompat
import common.android.ktx.getAttrDrawable
import util.android.ext.getNavigationBarHeight
import android.view.LayoutInflater

/**
 * The context is the Main3Ay activity, which is used to inflate the layout and as the lifecycle
 * owner for all three observers registered in init.
 */
class BottomTagDialog(context: Main3Ay, val vm: Main3VM) : BottomSheetDialog(context) {
    /**
     * Receives the tapped item and its adapter position after the dialog has already dismissed
     * itself.
     */
    var onItemSelected: ((item: TagDTO, pos: Int) -> Unit)? = null
    var onAllClick: (() -> Unit)? = null
    var onReminderClick: (() -> Unit)? = null
    var onModifyLabelClick: (() -> Unit)? = null
    var onLabelOffClick: (() -> Unit)? = null
    var onAddLabelClick: (() -> Unit)? = null
    private val adapter by lazy {
        TagInDialogAr(context, vm)
    }
    /**
     * Assigned in init and attached to the RecyclerView through an ItemTouchHelper.
     */
    private lateinit var dragHelper: TagDragItemHelper

    init {
        // Inflated without a parent, and setContentView places the view inside the bottom sheet
        // container that is looked up further down.
        val v = LayoutInflater.from(context).inflate(com.torvinor.countdownday.R.layout.dialog_bootom_tags, null)
        setContentView(v)
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)!!
        mRecyclerView.initRecyclerView()
        mRecyclerView.layoutManager =
                LinearLayoutManagerPro(context, RecyclerView.VERTICAL, false, false)
        // The bottom padding equals the navigation bar height when ownerActivity is set, and is 0
        // otherwise.
        mRecyclerView.setPadding(0, 0, 0, ownerActivity?.let {
            it.getNavigationBarHeight()
        } ?: 0)
        mRecyclerView.adapter = adapter
        // Dismiss runs before the callback, so the host handles the selection with the dialog
        // already closing.
        adapter.setOnItemClick { item, pos ->
            this.dismiss()
            onItemSelected?.invoke(item, pos)
        }
        // DRAG
        this.dragHelper = TagDragItemHelper(adapter)
        // Passes the adapter's dataList to the view model's refreshAllTagsWeight after a drag
        // ends, inside a task labelled refreshAllTagsWeight.
        dragHelper.onDragFinished = {
            vm.launchTask("refreshAllTagsWeight") { vm.refreshAllTagsWeight(this.adapter.dataList) }
        }
        val itemTouchHelper = ItemTouchHelper(dragHelper)
        itemTouchHelper.attachToRecyclerView(mRecyclerView)
        // Every step in this block is skipped when the dialog has no window.
        this.window?.let { w ->
            val window = this.window
            if (window != null) {
                // On M and above the translucent status flag is cleared, and on older releases it
                // is added.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
                // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the content lay out behind
                // the status bar.
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                // DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the transparent statusBarColor
                // below to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            }
            // design_bottom_sheet is the container that BottomSheetDialog wraps the content in,
            // and it is repainted with the theme's colorBg.
            val bottomSheet = w.findViewById<View>(com.torvinor.countdownday.R.id.design_bottom_sheet)
            bottomSheet.setBackgroundColor(context.getAttrColor(com.torvinor.countdownday.R.attr.colorBg))
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Opens fully expanded instead of stopping at the peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Only starts the load, and the rows appear later when the tagList observer fires.
        vm.launchTask("getTagList") { TagListLoader(vm).load() }
        findViewById<MDNavigationView>(R.id.nivAll)!!.apply {
            // Each row gets its own BooleanRef, so the 600 ms lockout applies to that row alone
            // and does not block taps on the other rows.
            val flag = BooleanRef()
            flag.element = false
            setOnClickListener(DebouncedAllClick(this, flag, 600L, this@BottomTagDialog))
        }

        findViewById<MDNavigationView>(R.id.nivReminder)!!.apply {
            val flag = BooleanRef()
            flag.element = false
            setOnClickListener(DebouncedReminderClick(this, flag, 600L, this@BottomTagDialog))
        }

        findViewById<TextView>(R.id.tvLabelModify)!!.apply {
            val flag = BooleanRef()
            flag.element = false
            setOnClickListener(DebouncedModifyLabelClick(this, flag, 600L, this@BottomTagDialog))
        }

        findViewById<MDNavigationView>(R.id.nivLabelOff)!!.apply {
            val flag = BooleanRef()
            flag.element = false
            setOnClickListener(DebouncedLabelOffClick(this, flag, 600L, this@BottomTagDialog))
        }

        findViewById<MDNavigationView>(R.id.nivAddLabel)!!.apply {
            val flag = BooleanRef()
            flag.element = false
            setOnClickListener(DebouncedAddLabelClick(this, flag, 600L, this@BottomTagDialog))
        }
        // Each emission replaces the adapter's data, and because the observer is tied to the
        // activity it keeps running after the dialog is dismissed.
        vm.tagList.observe(context, Observer {
            adapter.setDataToAdapter(it)
        })
        vm.selectedTag.observe(context, Observer {
            // A null selection means no single tag is chosen. The all row is highlighted when
            // vm.isPersonal is false, and the reminder row is highlighted when it is true.
            if (it == null) {
                // 默认选中 所有标签
                if (!vm.isPersonal) {
                    findViewById<MDNavigationView>(R.id.nivAll)!!.apply {
                        icon = context.getAttrDrawable(com.torvinor.countdownday.R.attr.drawableToday4Main)
                        setBackgroundResource(com.torvinor.countdownday.R.drawable.ic_select_tag_bg_in_dialog)
                    }
                    findViewById<MDNavigationView>(R.id.nivReminder)!!.apply {
                        icon = context.getDrawableCompat(com.torvinor.countdownday.R.drawable.ic_reminder_grey_24)
                        background = null
                    }
                } else {// 默认选中 提醒标签
                    findViewById<MDNavigationView>(R.id.nivAll)!!.apply {
                        icon = context.getDrawableCompat(com.torvinor.countdownday.R.drawable.ic_today_grey_24)
                        background = null
                    }
                    findViewById<MDNavigationView>(R.id.nivReminder)!!.apply {
                        icon = context.getAttrDrawable(com.torvinor.countdownday.R.attr.drawableReminder4Main)
                        setBackgroundResource(com.torvinor.countdownday.R.drawable.ic_select_tag_bg_in_dialog)
                    }
                }
            } else {
                // With a specific tag selected, both fixed rows show grey icons and have no
                // background.
                findViewById<MDNavigationView>(R.id.nivAll)!!.apply {
                    icon = context.getDrawableCompat(com.torvinor.countdownday.R.drawable.ic_today_grey_24)
                    background = null
                }
                findViewById<MDNavigationView>(R.id.nivReminder)!!.apply {
                    icon = context.getDrawableCompat(com.torvinor.countdownday.R.drawable.ic_reminder_grey_24)
                    background = null
                }
            }
            // Redraws every row so the tag rows can update their selection state to match.
            adapter.refreshAllItem()
        })
        vm.isSyncing.observe(context, Observer {
            // Only a value of true shows the label-off row, and false or null hides it.
            if (it == true) {
                findViewById<MDNavigationView>(R.id.nivLabelOff)!!.apply {
                    visible(this)
                }
            } else {
                findViewById<MDNavigationView>(R.id.nivLabelOff)!!.apply {
                    gone(this)
                }
            }
        })
    }


    // Dismisses the dialog and runs the callback, ignoring further clicks for 600 ms.
    private class DebouncedAllClick(private val view: View, private val flag: BooleanRef, interval: Long, private val d: BottomTagDialog): View.OnClickListener {
        /**
         * A click launches a coroutine on the main dispatcher, so the flag is checked when that
         * coroutine runs rather than at the moment of the tap. For example, a tap at 0 ms sets the
         * flag after the callback returns, a tap at 300 ms is ignored, and a tap at 700 ms runs
         * again.
         */
        override fun onClick(v: View?) {
            MainScope().launch {
                if (flag.element) return@launch
                d.dismiss()
                d.onAllClick?.invoke()
                // The flag is set only after the callback returns, which means the 600 ms window
                // is counted from the end of the callback.
                flag.element = true
                delay(600L)
                flag.element = false
            }
        }
    }

    /**
     * Follows the same sequence as DebouncedAllClick and calls onReminderClick.
     */
    private class DebouncedReminderClick(private val view: View, private val flag: BooleanRef, interval: Long, private val d: BottomTagDialog): View.OnClickListener {
        override fun onClick(v: View?) {
            MainScope().launch {
                if (flag.element) return@launch
                d.dismiss()
                d.onReminderClick?.invoke()
                flag.element = true
                delay(600L)
                flag.element = false
            }
        }
    }

    /**
     * Follows the same sequence and calls onModifyLabelClick, which is attached to the
     * tvLabelModify TextView.
     */
    private class DebouncedModifyLabelClick(private val view: View, private val flag: BooleanRef, interval: Long, private val d: BottomTagDialog): View.OnClickListener {
        override fun onClick(v: View?) {
            MainScope().launch {
                if (flag.element) return@launch
                d.dismiss()
                d.onModifyLabelClick?.invoke()
                flag.element = true
                delay(600L)
                flag.element = false
            }
        }
    }

    /**
     * Follows the same sequence and calls onLabelOffClick, and its row is shown only while
     * isSyncing is true.
     */
    private class DebouncedLabelOffClick(private val view: View, private val flag: BooleanRef, interval: Long, private val d: BottomTagDialog): View.OnClickListener {
        override fun onClick(v: View?) {
            MainScope().launch {
                if (flag.element) return@launch
                d.dismiss()
                d.onLabelOffClick?.invoke()
                flag.element = true
                delay(600L)
                flag.element = false
            }
        }
    }

    /**
     * Follows the same sequence and calls onAddLabelClick.
     */
    private class DebouncedAddLabelClick(private val view: View, private val flag: BooleanRef, interval: Long, private val d: BottomTagDialog): View.OnClickListener {
        override fun onClick(v: View?) {
            MainScope().launch {
                if (flag.element) return@launch
                d.dismiss()
                d.onAddLabelClick?.invoke()
                flag.element = true
                delay(600L)
                flag.element = false
            }
        }
    }
}
