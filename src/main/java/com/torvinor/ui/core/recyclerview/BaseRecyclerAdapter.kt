/*
 * Maps adapter positions to the header, the items and the footer. getItemViewType compares a
 * position with headViewSize and with headViewSize plus the item count. Every notify call adds
 * headViewSize to a data index. onBindViewHolder passes each item's data index to itemViewChange
 * and wires the click listeners. The data methods change dataList first, then notify.
 */
package com.torvinor.ui.core.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows are an optional header (getHeaderLayoutRes), the items of dataList, then an optional
 * footer (getFooterLayoutRes or getFooterUI). Item positions handed to the hooks, getItem and the
 * item methods are indexes in dataList; the header is not counted. A removal or an insertion binds
 * the rows below again, so that each row's listeners hold its new index.
 */
abstract class BaseRecyclerAdapter<H, E>(val mContext: Context) : RecyclerView.Adapter<BaseRecyclerViewHolder>() {

    /**
     * Edit the items through the methods here, so that the matching notify call is made.
     */
    val dataList = ArrayList<E>()

    private var onItemClick: ((E, Int) -> Unit)? = null
    private var onItemLongClick: ((E, Int) -> Unit)? = null

    /**
     * Recomputed from getHeaderLayoutRes on every read.
     */
    val headViewSize: Int
        get() = if (getHeaderLayoutRes() != 0) 1 else 0

    /**
     * Computed once, on first read. A later change in the footer choice is not picked up.
     */
    val footViewSize: Int by lazy { if (getFooterLayoutRes() != 0 || getFooterUI() != null) 1 else 0 }

    /**
     * The list holds no empty or error row: showEmpty and showError answer false, so the page's
     * state view shows its empty or error page.
     */
    val emptyViewSize = 0
    val errorViewSize = 0

    @LayoutRes
    abstract fun getItemLayoutRes(): Int

    /**
     * Receives the data index. With a header, adapter position 3 arrives as 2.
     */
    abstract fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int)

    /**
     * Binds a partial refresh (refreshItemWithPlayLoad).
     */
    open fun itemViewChangeWithPlayLoads(holder: BaseRecyclerViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    @LayoutRes
    open fun getHeaderLayoutRes(): Int = 0

    open fun headerViewChange(holder: BaseRecyclerViewHolder) {
    }

    @LayoutRes
    open fun getFooterLayoutRes(): Int = 0

    /**
     * A footer built in code, used when getFooterLayoutRes is 0.
     */
    open fun getFooterUI(): View? = null

    open fun footerViewChange(holder: BaseRecyclerViewHolder) {
    }

    open fun getViewHolder(view: View): BaseRecyclerViewHolder = BaseRecyclerViewHolder(view)

    /**
     * Returns null for an index outside dataList instead of throwing.
     */
    fun getItem(position: Int): E? = dataList.getOrNull(position)

    fun setOnItemClick(listener: (E, Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnItemLongClick(listener: (E, Int) -> Unit) {
        onItemLongClick = listener
    }

    /**
     * Replaces the items.
     */
    open fun setDataToAdapter(list: List<E>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    open fun setDataToAdapterWithAnim(data: List<E>?, delay: Long) {
        // A null list clears the adapter.
        setDataToAdapter(data ?: emptyList())
    }

    fun addData(list: List<E>) {
        val start = dataList.size
        dataList.addAll(list)
        // Inserted rows start after the header. With a header and 5 items, adding 3 notifies
        // positions 6 to 8.
        notifyItemRangeInserted(headViewSize + start, list.size)
    }

    fun addData(item: E) {
        addData(dataList.size, item)
    }

    fun addData(position: Int, item: E) {
        dataList.add(position, item)
        notifyItemInserted(headViewSize + position)
        // Rebinds from the inserted row to the end, so the moved rows get listeners with their new
        // index. Inserting at 2 into 5 items, now 6, rebinds 4 rows.
        notifyItemRangeChanged(headViewSize + position, dataList.size - position)
    }

    fun clearList() {
        dataList.clear()
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        dataList.removeAt(position)
        notifyItemRemoved(headViewSize + position)
        // Rebinds the rows that moved up. Removing index 2 from 6 items, now 5, rebinds 3 rows.
        notifyItemRangeChanged(headViewSize + position, dataList.size - position)
    }

    fun refreshItem(position: Int) {
        notifyItemChanged(headViewSize + position)
    }

    fun refreshItem(position: Int, item: E) {
        // A full rebind is needed because the listeners capture the item itself.
        dataList[position] = item
        refreshItem(position)
    }

    fun refreshItemWithPlayLoad(position: Int) {
        // The data index travels as the payload, so the three-argument bind takes the partial
        // path.
        notifyItemChanged(headViewSize + position, position)
    }

    fun refreshAllItem() {
        notifyDataSetChanged()
    }

    fun showEmpty(offset: Int): Boolean = false

    fun hideEmpty() {
    }

    fun showError(offset: Int): Boolean = false

    fun hideError() {
    }

    override fun getItemCount(): Int = headViewSize + dataList.size + footViewSize

    /**
     * With a header and 4 items, position 0 is the header, 1 to 4 are items and 5 is the footer.
     */
    override fun getItemViewType(position: Int): Int = when {
        position < headViewSize -> TYPE_HEADER
        position >= headViewSize + dataList.size -> TYPE_FOOTER
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return when (viewType) {
            TYPE_HEADER -> BaseRecyclerViewHolder(inflater.inflate(getHeaderLayoutRes(), parent, false))
            TYPE_FOOTER -> BaseRecyclerViewHolder(
                if (getFooterLayoutRes() != 0) inflater.inflate(getFooterLayoutRes(), parent, false) else getFooterUI()
            )
            else -> getViewHolder(inflater.inflate(getItemLayoutRes(), parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_HEADER -> headerViewChange(holder)
            TYPE_FOOTER -> footerViewChange(holder)
            else -> {
                val index = position - headViewSize
                // The item and its index are captured at bind time, which is why inserts and
                // removals rebind the rows after them.
                val item = dataList[index]
                holder.itemView.setOnClickListener { onItemClick?.invoke(item, index) }
                holder.itemView.setOnLongClickListener {
                    onItemLongClick?.invoke(item, index)
                    // The long click counts as handled only when a listener is set. Without one,
                    // normal long-press handling continues.
                    onItemLongClick != null
                }
                itemViewChange(holder, index)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, payloads: MutableList<Any>) {
        // Takes the full bind for a header or footer row, or when the payload list is empty. The
        // list is empty after a notify without a payload.
        if (payloads.isEmpty() || getItemViewType(position) != TYPE_ITEM) {
            onBindViewHolder(holder, position)
        } else {
            itemViewChangeWithPlayLoads(holder, position - headViewSize, payloads)
        }
    }

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_ITEM = 2
        const val TYPE_FOOTER = 3
    }
}
