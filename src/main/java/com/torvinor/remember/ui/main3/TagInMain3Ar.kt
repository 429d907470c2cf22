/*
 * Binds each tag row of the main-screen tag list the same way as the dialog list, differing only
 * in layout and highlight drawable: the row whose id equals Main3VM.selectedTag's id gets the
 * themed icon and ic_select_tag_bg, and other rows get a grey outline icon and a cleared
 * background. The state is read when a row is bound, so changes appear only after the rows are
 * bound again.
 */
package com.torvinor.remember.ui.main3

import android.content.Context
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import common.android.ktx.getAttrDrawable
import kotlinx.android.synthetic.main.list_item_tag_in_main.view.*

class TagInMain3Ar constructor(mContext: Context, val viewmodel: Main3VM) : BaseRecyclerAdapter<Any, TagDTO>(mContext) {
    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_tag_in_main
    }

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {

        getItem(position)?.apply {

            holder.itemView.tvLabel.text = this.name

            // With no tag selected (a null value), every row falls to the run branch and is drawn
            // unselected; the reset in each branch stops a reused holder from keeping an old
            // highlight.
            viewmodel.selectedTag.value?.let {
                if (it.id == this.id) {
                    holder.itemView.ivPrefix.setImageDrawable(
                        holder.itemView.context.getAttrDrawable(
                            R.attr.drawableLabel4Main
                        )
                    )
                    holder.itemView.mContainer.setBackgroundResource(R.drawable.ic_select_tag_bg)
                } else {
                    holder.itemView.ivPrefix.setImageResource(R.drawable.ic_label_outline_grey_24dp)
                    holder.itemView.mContainer.background=null
                }
            } ?: run {
                holder.itemView.ivPrefix.setImageResource(R.drawable.ic_label_outline_grey_24dp)
                holder.itemView.mContainer.background=null

            }
        }
    }

}
