package com.torvinor.remember.ui.main

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import java.util.Collections

/**
 * 自定义拖拽 [TagDTO]管理标签 的帮助
 */
class TagDragItemHelper(private val adapter: BaseRecyclerAdapter<Any, TagDTO>)
    : ItemTouchHelper.Callback() {

    /**
     * 拖拽结束
     */
    var onDragFinished: (() -> Unit)? = null

    /**
     * Notifies that a selection operation is finished and RecyclerView restored to its previous state.
     *
     *
     * Default implementation clears the View.
     *
     * @param recyclerView The RecyclerView which is controlled by the ItemTouchHelper.
     * @param viewHolder   The View that was interacting with the user.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // super runs first so the dragged view's drag state is reset before every row is rebound
        // from the reordered dataList. Any exception from the refresh or the callback is
        // swallowed, so onDragFinished is skipped if refreshAllItem throws.
        super.clearView(recyclerView, viewHolder)
        try {
            adapter.refreshAllItem()
            onDragFinished?.let {
                it()
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Should return a composite flag which defines the enabled move directions in each state
     * (idle, swiping, dragging).
     *
     *
     * Instead of composing this flag manually, you can use [.makeMovementFlags]
     * or [.makeFlag].
     *
     *
     * This flag is composed of 3 sets of 8 bits, where first 8 bits are for IDLE state, next
     * 8 bits are for SWIPE state and third 8 bits are for DRAG state.
     * Each 8 bit sections can be constructed by simply OR'ing direction flags defined in
     * [ItemTouchHelper].
     *
     *
     * For example, if you want it allow swiping LEFT and RIGHT but only allow starting to swipe
     * by swiping RIGHT, you can return:
     * <pre>
     * makeFlag(ACTION_STATE_IDLE, RIGHT) | makeFlag(ACTION_STATE_SWIPE, LEFT | RIGHT);
    </pre> *
     * This means, allow right movement while IDLE and allow right and left movement while
     * swiping.
     *
     * @param recyclerView The RecyclerView to which ItemTouchHelper is attached to.
     * @param viewHolder   The ViewHolder for which the movement information is necessary.
     * @return flags specifying which movements are allowed on this ViewHolder.
     * @see .makeMovementFlags
     * @see .makeFlag
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Non-grid layouts drag only up and down; grids also drag left and right. Swipe flags are
        // 0 in both branches, so swiping is never enabled.
        return if (recyclerView.layoutManager !is GridLayoutManager) {
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        } else {
            makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                0
            )
        }
    }

    /**
     * Called when ItemTouchHelper wants to move the dragged item from its old position to
     * the new position.
     *
     *
     * If this method returns true, ItemTouchHelper assumes `viewHolder` has been moved
     * to the adapter position of `target` ViewHolder
     * ([ViewHolder.getAdapterPosition()][RecyclerView.ViewHolder.getAdapterPosition]).
     *
     *
     * If you don't support drag & drop, this method will never be called.
     *
     * @param recyclerView     The RecyclerView to which ItemTouchHelper is attached to.
     * @param viewHolder       The ViewHolder which is being dragged by the user.
     * @param target The ViewHolder over which the currently active item is being
     * dragged.
     * @return True if the `viewHolder` has been moved to the adapter position of
     * `target`.
     * @see .onMoved
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        try {
            val from = viewHolder.adapterPosition
            // A position equal to itemCount lies past the last item index, so a move from or onto
            // it is refused.
            if (from == adapter.itemCount) {
                return false
            }
            val to = target.adapterPosition
            if (to == adapter.itemCount) {
                return false
            }
            Logger.e("from=$from to=$to")
            // The adapter is notified first, and dataList is then reordered to match the moved
            // row.
            adapter.notifyItemMoved(from, to)
            // Adjacent swaps carry the item one step at a time and keep the order of the rest.
            // With [a,b,c,d,e], from=1 and to=3, the swaps are (1,2) then (2,3), giving
            // [a,c,d,b,e].
            if (from < to) {
                for (i in from until to) {
                    Logger.e("from < to 当前i=$i")
                    Collections.swap(adapter.dataList, i, i + 1)
                }
            } else if (from >= to + 1) {
                for (i in from downTo to + 1) {
                    Logger.e("from > to 当前i=$i")
                    Collections.swap(adapter.dataList, i, i - 1)
                }
            }
        } catch (ignore: Exception) {
            // Any failure, such as an index outside dataList, reports the move as not done.
            return false
        }
        return true
    }

    /**
     * Called when the ViewHolder swiped or dragged by the ItemTouchHelper is changed.
     *
     * @param viewHolder The ViewHolder that is now being swiped or dragged, may be null.
     * @param actionState One of [ItemTouchHelper.ACTION_STATE_IDLE],
     * [ItemTouchHelper.ACTION_STATE_SWIPE] or [ItemTouchHelper.ACTION_STATE_DRAG].
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder?.let {
                Logger.e("TagDragItemHelper onSwipeStart ${it.adapterPosition}")
            }
        } else {
            Logger.e("TagDragItemHelper onSwipeEnd")
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    /**
     * getMovementFlags always passes 0 swipe flags, so ItemTouchHelper does not start swipes
     * through this callback.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        Logger.e("TagDragItemHelper onSwiped 1")
    }
}
