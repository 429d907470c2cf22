/*
 * Displays a read-only value row: a borderless TextView with a left icon, filling the height above
 * an optional 1dp divider, all configured from the MDTextView attributes. After init, the icon,
 * hint and text properties write straight to that TextView. The only animation is the
 * LayoutTransition for added or removed children.
 */
package com.torvinor.center.views

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.effect.getContent
import com.torvinor.center.R
import common.ktx.view.dp2px
import common.ktx.view.getColorCompat
import common.ktx.view.getAttrColor
import common.ktx.view.sp

class MDTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {

    var icon: Drawable = ColorDrawable()
        set(value) {
            field = value
            // A drawable without bounds gets its intrinsic size, since setCompoundDrawables uses
            // the bounds as given.
            if (value.bounds.isEmpty) value.setBounds(0, 0, value.intrinsicWidth, value.intrinsicHeight)
            tvValue?.setCompoundDrawables(value, null, null, null)
        }


    // 值界面
    var tvValue : TextView? = null

    /**
     * Both accessors go through tvValue, so they read and write what the TextView currently holds.
     */
    var hint: String
        get() = tvValue?.hint.toString()
        set(value) {
            tvValue?.hint = value
        }

    var text: String
        get() = tvValue?.getContent().toString()
        set(value) {
            tvValue?.text = value
        }

    init {

        val a = context.obtainStyledAttributes(attrs, R.styleable.MDTextView, defStyle, 0)
        val iconDrawable = a.getDrawable(R.styleable.MDTextView_tv_icon)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        } ?: ColorDrawable().apply {
            setBounds(0, 0, context.dp2px(24f), context.dp2px(24f))
        }

        val text = a.getString(R.styleable.MDTextView_tv_text) ?: ""
        val textSize = a.getDimension(R.styleable.MDTextView_tv_textSize,context.sp(16f))
        val hint = a.getString(R.styleable.MDTextView_tv_hint) ?: ""
        val showDivider = a.getBoolean(R.styleable.MDTextView_tv_showDivider,true)
        a.recycle()

        orientation = VERTICAL
        layoutTransition = LayoutTransition()
       tvValue = TextView(context).apply {
            // Height 0 with weight 1 lets the value take all vertical space the divider does not
            // use; gravity centers the text within it.
            layoutParams = LayoutParams(-1, 0 , 1f)
            this.text = text
            this.hint = hint
            background = null
           gravity = Gravity.CENTER_VERTICAL
            setTextColor( if(isInEditMode) context.getColorCompat(R.color.colorPrimaryTextLight) else context.getAttrColor(R.attr.colorPrimaryText))
            setHintTextColor(if(isInEditMode) context.getColorCompat(R.color.colorSecondaryTextLight) else context.getAttrColor(R.attr.colorSecondaryText))
            // getDimension returns pixels, hence the pixel unit.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
            setRawInputType(inputType)
            // Only horizontal padding is set, so the row height comes entirely from the layout.
            setPadding(context.dp2px(16f),context.dp2px(0f),context.dp2px(16f),context.dp2px(0f))
            // 设置左侧的icon
            setCompoundDrawables(iconDrawable, null, null, null)
            compoundDrawablePadding = context.dp2px(16f)
            // TextView has no addView, so this call adds the TextView to this layout.
            addView(this)
        }

        // 底部分割线
        if(showDivider){
            // The divider uses a fixed color in the layout preview and the theme attribute
            // otherwise.
            addView(View(context).apply {
                layoutParams =
                        LayoutParams(-1, context.dp2px(1f)).apply { setMargins(context.dp2px(0f), 0, 0, 0) }
                setBackgroundColor(if(isInEditMode) context.getColorCompat(R.color.colorDividerLight) else context.getAttrColor(R.attr.colorDivider))
            })
        }
    }

}
