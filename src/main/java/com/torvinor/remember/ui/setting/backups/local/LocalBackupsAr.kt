/*
 * Binds backup files to list rows. Each row's title shows the file name on one line and, on the
 * next, its last-modified date, formatted by AppUtils and drawn at size 12.
 */
package com.torvinor.remember.ui.setting.backups.local

import android.content.Context
import android.widget.TextView
import app.common.ktx.setViewState
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter
import com.torvinor.countdownday.R
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import java.io.File
import app.util.AppUtils

class LocalBackupsAr(mContext: Context) : BaseRecyclerWithFooterAdapter<Any, File>(mContext) {

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_backups
    }

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        // A null item at this position leaves the row untouched.
        getItem(position)?.run {
            with(holder.itemView) {
                setViewState()

                findViewById<TextView>(R.id.tvTitle).run {
                    val name = name
                    // File.lastModified returns 0 for a missing or unreadable file, so such a row
                    // shows the formatted epoch instead of failing.
                    val updateTime = (lastModified().let {
                        AppUtils.formatDate(it)
                    })
                    val spannableString = StyledTextBuilder(updateTime).apply {
                        addAbsoluteSize(12,true)
                    }
                    // The three pieces are joined in order: name, line break, date.
                    setSpannableString(StyledTextBuilder(name),
                            StyledTextBuilder("\n"),
                            spannableString)
                }
            }
        }
    }

}
