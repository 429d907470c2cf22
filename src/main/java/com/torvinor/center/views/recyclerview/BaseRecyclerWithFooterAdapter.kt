/*
 * Adds a load-more footer to BaseRecyclerAdapter. Callers set footerState, and each change
 * re-binds the footer row. footerViewChange then maps the state onto the progress bar and text
 * inside the ListFooterUI view that getFooterUI supplies. setDataToAdapterWithAnim swaps in a new
 * list, delaying the insert when old rows exist.
 */
package com.torvinor.center.views.recyclerview

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.torvinor.center.R
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder

abstract class BaseRecyclerWithFooterAdapter<H, E>(mContext: Context) :
    BaseRecyclerAdapter<H, E>(mContext) {

    enum class FooterState {
        Idle,Loading, TheEnd, Hide, ERROR,
    }

    var footerState: FooterState = FooterState.Idle
        set(state) {
            field = state
            // Re-binds the row at itemCount minus footViewSize; with 10 rows and footViewSize 1
            // that is position 9, the last row.
            notifyItemChanged(itemCount - footViewSize)
        }

    override fun footerViewChange(holder: BaseRecyclerViewHolder) {
        val itemView = holder.itemView
        // The !! calls require the footer view to contain both ids, which ListFooterUI sets.
        val footProgressBar = itemView.findViewById<ProgressBar>(R.id.foot_progressbar)!!
        val footText = itemView.findViewById<TextView>(R.id.foot_text)!!
        // Idle and Hide reach the else branch and hide the footer, as TheEnd does.
        when (footerState) {
            FooterState.Loading -> {
                itemView.visibility = View.VISIBLE
                footText.setText(R.string.list_loading)
                footProgressBar.visibility = View.VISIBLE
            }
            FooterState.TheEnd -> {
                itemView.visibility = View.GONE
            }
            FooterState.ERROR -> {
                itemView.visibility = View.VISIBLE
                footText.setText(R.string.base_no_error)
                footProgressBar.visibility = View.GONE
            }
            else -> {
                itemView.visibility = View.GONE
            }
        }
    }

    override fun getFooterUI(): View? {
        return ListFooterUI(mContext)
    }


    override fun setDataToAdapterWithAnim(data: List<E>?, delay: Long) {
        when {
            // Null or empty data both match here, since null compared with false is not equal.
            data?.isEmpty() != false -> {
                //如果是意外数据直接更新
                clearList()
            }
            dataList.size == 0 -> {
                //如果是初始化请求直接更新
                addData(data)
            }
            dataList.size != 0 -> {
                dataList.size
                //清所有数据
                dataList.clear()
                // Old rows are removed at once and the new list is added delay milliseconds later,
                // so the two changes show as separate steps.
                notifyDataSetChanged()
                //new data
                Handler().postDelayed({ addData(data) }, delay)
            }
        }
    }
}
