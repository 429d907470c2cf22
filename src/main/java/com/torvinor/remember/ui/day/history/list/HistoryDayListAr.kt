/*
 * Binds each HistoryDayDTO row in the history list. It shows the title and a date line
 * "year/MM/DD" followed by a formatted count of years between the entry and the current year. The
 * cover image is hidden when blank, otherwise loaded with Glide as a rounded, fading-in image.
 */
package com.torvinor.remember.ui.day.history.list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter
import com.torvinor.remember.R
import com.torvinor.repository.entity.dto.HistoryDayDTO
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import app.ui.image.CircleCrop
import java.util.Calendar
import app.ktx.gone
import app.ktx.visible

/**
 * Describe: 历史上今天列表 Adapter
 */
class HistoryDayListAr(mContext: Context) : BaseRecyclerWithFooterAdapter<Any, HistoryDayDTO>(mContext) {
    /**
     * 当前年份
     */
    private val currentYear by lazy { Calendar.getInstance()[Calendar.YEAR] }

    override fun getItemLayoutRes(): Int {
        return com.torvinor.countdownday.R.layout.list_item_day_history
    }

    @SuppressLint("StringFormatMatches")
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val data = getItem(position)
        // Positions without an item are left unbound.
        data ?: return
        val totalView = holder.itemView

        // The row is made visible on every bind, so a recycled view starts shown.
        visible(totalView)

        //标题
        val tvSubTitle = totalView.findViewById<TextView>(R.id.tvTitle)
        tvSubTitle.text = data.title

        //日期
        val month = if ((data.month ?: 0) < 10) "0${data.month}" else "${data.month}"
        val day = if ((data.day ?: 0) < 10) "0${data.day}" else "${data.day}"
        // The gap is absolute, so an entry 120 years back gives 120. A null year counts as 0 here
        // but still prints as written in the date text.
        val diffYear = totalView.context.getString(com.torvinor.countdownday.R.string.module_day_anniversary_format, Math.abs(currentYear - (data.year
                ?: 0)))
        val tvTime = totalView.findViewById<TextView>(R.id.tvTime)
        tvTime.text = "${data.year}/$month/$day ($diffYear)"

        //封面
        if (data.cover.isNullOrBlank()) {
            // The cover is hidden whenever the URL is null or blank.
            gone(totalView.findViewById<ImageView>(R.id.ivCover))
        } else {
            visible(totalView.findViewById<ImageView>(R.id.ivCover))
            val ivCover = totalView.findViewById<ImageView>(R.id.ivCover)
            val url = data.cover ?: ""
            val coverContext = ivCover.context
            // skip loading into a view whose activity is closing
            if (coverContext is Activity && coverContext.isFinishing) return
            // Rounded crop of 6, no placeholder or error drawable, and a fade-in animation on
            // arrival.
            Glide.with(ivCover.context)
                    .load(url)
                    .apply(RequestOptions().transform(CircleCrop(6)).placeholder(0).error(0))
                    .transition(GenericTransitionOptions.with(com.torvinor.ui.R.anim.fade_in))
                    .into(ivCover)
        }

    }
}
