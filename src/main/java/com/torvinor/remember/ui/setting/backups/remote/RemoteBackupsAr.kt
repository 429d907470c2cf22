/*
 * Binds each backup entry, a pair of strings, into one list row. Both strings go into a single
 * title view as one styled text, with the second string on its own line at an absolute size of 12.
 */
package com.torvinor.remember.ui.setting.backups.remote

import android.content.Context
import androidx.annotation.LayoutRes
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter
import com.torvinor.countdownday.R
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import kotlinx.android.synthetic.main.list_item_backups.view.*
import app.common.ktx.setViewState

class RemoteBackupsAr(mContext: Context) :
    BaseRecyclerWithFooterAdapter<Any, Pair<String, String>>(mContext) {
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        // getItem can yield null, and a null entry leaves the row as it is.
        val item = getItem(position)
        item?.let {
            with(holder.itemView) {
                setViewState()

                tvTitle.setSpannableString(
                    StyledTextBuilder(it.first),
                    StyledTextBuilder("\n"),
                    StyledTextBuilder(it.second).apply { addAbsoluteSize(12, true) }
                )
            }
        }
    }

    @LayoutRes
    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_backups
    }
}
