/*
 * Base adapter for day lists with an optional footer. It loads a day's cover through Glide with a
 * black overlay and an optional blur, both read from the day's cover setting. It also tracks one
 * selected row in selectedIndex, where -1 means none, and refreshes the rows whose selection
 * changes.
 */
package com.torvinor.remember.ui.main.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation

/**
 * 倒数逻辑重复代码提取
 */
abstract class DayBaseAr(mContext: Context,
                         val showFooter: Boolean)
    : BaseRecyclerWithFooterAdapter<Any, DayVO>(mContext) {

    /**
     * 被选中的游标
     */
    var selectedIndex: Int = -1

    /**
     * 设置背景
     */
    fun loadCover(imageView: ImageView, day: DayDTO) {
        // When cover_url is null nothing is loaded, and the ImageView is left as it was.
        day.cover_url?.let {
            // coverSetting must hold at least two comma-separated integers, overlay percent first
            // and blur radius second, such as "40,10". A shorter or non-numeric value throws here.
            val settings = day.coverSetting.split(",")
            //背景遮罩透明度
            val alpha = settings[0].toInt()
            //背景遮罩高斯模糊度
            val radius = settings[1].toInt()
            //背景蒙层
            val pics = mutableListOf<Transformation<Bitmap>>()
            // The percent is scaled to 0–255: 40 gives (0.4 × 255).toInt() = 102, the alpha of a
            // black overlay.
            pics.add(ColorFilterTransformation(Color.argb((alpha / 100.0f * 255).toInt(), 0, 0, 0)))
            if (radius != 0) {
                // A radius of 0 skips the blur. A negative radius falls back to 1 through takeIf,
                // so any non-zero value adds a blur.
                pics.add(BlurTransformation(radius.takeIf { radius > 0 } ?: 1))
            }
            // MultiTransformation applies the list in order, so the overlay is drawn before the
            // blur.
            Glide.with(mContext).load(day.cover_url)
                .apply(RequestOptions().transform(MultiTransformation<Bitmap>(pics)))
                .transition(GenericTransitionOptions.with(R.anim.fade_in))
                .into(imageView)
        }
    }

    /**
     * 设置被选中游标
     */
    fun setSelectedPosition(position: Int) {
        // -1 clears the selection. Any other value becomes the new selected row.
        if (position != -1) {
            //清楚上一个选中
            if (selectedIndex != -1) {
                // Refreshes the row that was selected before, so it is rebound as well as the new
                // one.
                refreshItem(selectedIndex)
            }
            //赋值新的选中的
            selectedIndex = position
            refreshItem(selectedIndex)
        } else {
            //被选中游标
            val rememberIndex = selectedIndex
            // The old index is kept in rememberIndex because selectedIndex is reset first.
            // Refreshing that row lets it bind against -1.
            selectedIndex = position
            refreshItem(rememberIndex)
        }
    }
}
