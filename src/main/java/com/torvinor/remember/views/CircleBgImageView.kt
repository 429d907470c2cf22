/*
 * Tints an image view with one color read from its styled attributes and puts a faded, rounded
 * fill of that same color behind it.
 */
package com.torvinor.remember.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.torvinor.remember.R
import common.ktx.view.dp2px

/**
 * 圆形背景
 *
 */
class CircleBgImageView : AppCompatImageView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val ta =
            getContext().obtainStyledAttributes(attrs, R.styleable.CircleBgImageView, defStyleAttr, 0)
        val color = ta.getColor(0, Color.TRANSPARENT)
        ta.recycle()
        setColorFilter(color)
        val corner = context.dp2px(90.0f).toFloat()
        val drawable = GradientDrawable()
        // All eight radii (an x and a y for each of the four corners) are 90dp, so a square view
        // 180dp across gets a full circle behind it.
        drawable.cornerRadii =
            floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
        drawable.setColor(color)
        // On the 0–255 alpha scale, 51 keeps the background fill faint.
        drawable.alpha = 51
        background = drawable
    }

}
