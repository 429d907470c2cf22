/*
 * Binds tag rows on the main screen. Each row shows the tag name. The row whose id matches the
 * view model's selectedTag gets a themed label icon and a selection background. Every other row
 * gets a grey outline icon and no background.
 */
package com.torvinor.remember.ui.main.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main.MainVM
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import common.android.ktx.getAttrDrawable

class TagInMainAr(mContext: Context, private val viewModel: MainVM)
    : BaseRecyclerAdapter<Any, TagDTO>(mContext) {

    override fun getItemLayoutRes(): Int = R.layout.list_item_tag_in_main

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        getItem(position)?.let {
            holder.itemView.apply {
                findViewById<TextView>(com.torvinor.remember.R.id.tvLabel).text = it.name
                // Tags are matched by id, so a different TagDTO instance with the same id still
                // shows as selected.
                viewModel.selectedTag.value?.let { selectTag ->
                    if (selectTag.id == it.id) {
                        findViewById<ImageView>(com.torvinor.remember.R.id.ivPrefix)
                            .setImageDrawable(
                                context.getAttrDrawable(
                                    R.attr.drawableLabel4Main
                                )
                            )
                        findViewById<ConstraintLayout>(com.torvinor.remember.R.id.mContainer)
                            .setBackgroundResource(R.drawable.ic_select_tag_bg)
                        // Leaves apply early so the unselected styling below does not overwrite
                        // the selected look.
                        return@apply
                    }
                }
                // Both views are reset explicitly because a recycled holder may still carry the
                // selected styling from another tag.
                findViewById<ImageView>(com.torvinor.remember.R.id.ivPrefix)
                    .setImageResource(R.drawable.ic_label_outline_grey_24dp)
                findViewById<ConstraintLayout>(com.torvinor.remember.R.id.mContainer).background = null
            }
        }
    }
}
