/*
 * Lays out a single-line navigation row: an optional icon on the left and a label that takes the
 * remaining width, with a ripple foreground from API 23. Both are read from the MDNavigationView
 * attributes in init. Afterwards the text and icon properties update the child views, and a null
 * icon hides the icon view entirely.
 */
package com.torvinor.center.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvinor.center.R
import common.ktx.view.dp2px
import common.ktx.view.getColorCompat
import common.ktx.view.getDrawableCompat
import app.ktx.gone
import common.ktx.view.getAttrColor
import common.ui.ktx.padding
import app.ktx.visible

class MDNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {

    private var iconView: ImageView? = null
    private var textView: TextView? = null

    var text: String = ""
        set(value) {
            field = value
            textView?.text = value
        }

    var icon: Drawable? = null
        set(value) {
            field = value
            // A null drawable collapses the icon view with gone, so the label moves to the left
            // edge; a non-null one makes it visible again.
            if(value == null){
                iconView?.gone()
            }else{
                iconView?.visible()
                iconView?.setImageDrawable(value)
            }
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MDNavigationView, defStyle, 0)
        val text = a.getString(R.styleable.MDNavigationView_nv_text) ?: ""
        val icon = a.getDrawable(R.styleable.MDNavigationView_nv_icon)
        a.recycle()

        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        setPadding(context.dp2px(8f),0,context.dp2px(16f),0 )
        // View.setForeground exists only from API 23, so older devices get no ripple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            foreground = context.getDrawableCompat(R.drawable.ripple_select_tag_in_tag)
        }

        iconView = ImageView(context).apply {
            layoutParams = LayoutParams(-2, -2)
            padding(0, 0, context.dp2px(16f), 0)
            // ImageView has no addView, so this call adds the icon to the row itself.
            addView(this)
        }
        // Assigned after iconView exists, so the setter can hide it when nv_icon is absent.
        this.icon = icon
        textView = TextView(context).apply {
            // Zero width with weight 1 gives the label all the width left after the icon; long
            // text is cut with an ellipsis.
            layoutParams = LayoutParams(0, -1 , 1f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            this.text = text
            gravity = Gravity.CENTER_VERTICAL
            setTextColor( if(isInEditMode) context.getColorCompat(R.color.colorPrimaryTextLight) else context.getAttrColor(R.attr.colorPrimaryText))
            textSize = 14f
            addView(this)
        }
    }

}
