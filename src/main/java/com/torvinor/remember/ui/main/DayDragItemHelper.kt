/*
 * ItemTouchHelper callback that reorders day items by long-press drag while dragEnabled is true.
 * onMove maps adapter positions to dataList indices by subtracting headViewSize. It refuses the
 * header, the last adapter position and pinned (istop) items, then shifts the list with adjacent
 * swaps. onSelectedChanged disables refreshing and expands the app bar when a drag starts, and
 * reports the picked item through onSwipeStart. When the drag goes idle it re-enables refreshing
 * and reports the item at dropPosition through onSwipeEnd. clearView then rebinds all items and
 * calls onDragFinished.
 */
package com.torvinor.remember.ui.main

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.refresh.RefreshView
import com.google.android.material.appbar.AppBarLayout
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter
import com.torvinor.repository.entity.vo.DayVO
import java.util.Collections
import common.util.ext.logD

class DayDragItemHelper(
        private val appBar: AppBarLayout,
        private val refreshLayout: RefreshView,
        var adapter: BaseRecyclerWithFooterAdapter<Any, DayVO>
) : ItemTouchHelper.Callback() {
    /**
     * 是否允许侧滑和拖动
     */
    var dragEnabled = false
    /**
     * 松手后
     */
    var onDragFinished:(()->Unit)? = null
    /**
     * 拖动开始
     */
    var onSwipeStart:((DayVO, Int)->Unit)? = null
    /**
     * 拖动结束
     */
    var onSwipeEnd:((DayVO, Int)->Unit)? = null
    /**
     * 记录拖动时移动到的位置
     * 用于拖动结束后回调该项
     */
    var dropPosition = -1
    /**
     * 是否正在拖动状态
     */
    var swiping = false

    /**
     * Runs after the user releases the item. Any exception from refreshAllItem or the callback is
     * swallowed.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        try {
            adapter.refreshAllItem()
            // 松手后回调
            onDragFinished?.invoke()
        } catch (e:Exception){
            // ignore
        }
    }

    /**
     * 定义item可以拖拽的方向
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Grid layouts allow drags in all four directions, and other layouts allow vertical only.
        // Swipe flags are 0 in both cases, so no swipe direction is ever granted.
        return if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
            )
        } else {
            ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                    0
            )
        }
    }

    /**
     * 是否允许侧滑
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return dragEnabled
    }

    /**
     * item可以被拖拽
     */
    override fun isLongPressDragEnabled(): Boolean {
        // Dragging starts on long press only while dragEnabled is true.
        return dragEnabled
    }

    /**
     * 拖拽效果
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        try{
            val headViewSize = adapter.headViewSize
            val fromPosition = viewHolder.adapterPosition

            // The last adapter position can never be dragged, and the check at 169 also keeps it
            // from being a target.
            if (fromPosition == adapter.itemCount - 1) {
                // 最后一条不可移动
                return false
            }

            // With one header view, adapter position 0 is the header.
            if (headViewSize == 1 && fromPosition == 0) {
                // 头部不能移动
                return false
            }

            // Adapter position minus headViewSize gives the list index. For example, with
            // headViewSize 1, position 3 is dataList[2].
            val fromItem = adapter.getItem(fromPosition - headViewSize)
            if (fromItem != null && fromItem.entity.istop == true) {
                // 置顶不可移动
                return false
            }

            val toPosition = target.adapterPosition
            if (toPosition == adapter.itemCount - 1) {
                return false
            }

            // This is set before the pinned-target check, so it holds the last target offered,
            // even if the move is then refused.
            dropPosition = toPosition // 记录下移动到的项目 用于拖动结束后回调
            logD("from=$fromPosition to=$toPosition")

            val toItem = adapter.getItem(toPosition - headViewSize)
            if (toItem != null && toItem.entity.istop == true) {
                // 置顶不可移动
                return false
            }

            // Adjacent swaps keep the order of the items in between. From 2 to 5 with headViewSize
            // 1, the loop swaps indices (1,2), (2,3) and (3,4), so the item moves from index 1 to
            // 4 and the others shift up by one.
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (i in fromPosition until toPosition) {
                    logD("from < to 当前i=$i")
                    Collections.swap(adapter.dataList, i - headViewSize, i + 1 - headViewSize)
                }
            } else {
                // From 5 to 2 with headViewSize 1, the loop swaps indices (4,3), (3,2) and (2,1).
                for (i in fromPosition downTo toPosition + 1) {
                    logD("from > to 当前i=$i")
                    Collections.swap(adapter.dataList, i - headViewSize, i - 1 - headViewSize)
                }
            }
            // This uses adapter positions, while the swaps above used dataList indices.
            adapter.notifyItemMoved(fromPosition,toPosition)
            return true
        } catch (e:Exception){
            // Any exception refuses the move.
            return false
        }
    }
    /**
     * 滑动监听
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // 监听滑动开始及结束
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Any non-idle state counts as a drag start. Disabling refresh stops the pull gesture
            // from competing with the drag.
            refreshLayout.setRefreshEnabled(false)  // 禁止刷新
            swiping = true // 正在拖动
            appBar.setExpanded(true,false)  // 无动画展开AppBar
            if (viewHolder !=null){
                val headViewSize = adapter.headViewSize
                val formPosition = viewHolder.adapterPosition
                logD("onSwipeStart $formPosition")
                // onSwipeStart receives the dataList index, not the adapter position.
                adapter.getItem(formPosition - headViewSize)?.let {
                    // 拖动开始
                    onSwipeStart?.invoke(it, formPosition - headViewSize)
                }

            }
        } else {
            refreshLayout.setRefreshEnabled(true)
            swiping = false  // 停止拖动
            logD("onSwipeEnd")
            // -1 means no target was recorded. It is reset only when an item exists at that index.
            if (dropPosition != -1){
                val headViewSize = adapter.headViewSize
                adapter.getItem(dropPosition - headViewSize)?.let {
                    // 拖动结束
                    onSwipeEnd?.invoke(it, dropPosition - headViewSize)
                    dropPosition = -1
                }
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    /**
     * 滑动具体效果
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        //侧滑删除可以使用  这里不实现
        logD("onSwiped 1")
    }

}
