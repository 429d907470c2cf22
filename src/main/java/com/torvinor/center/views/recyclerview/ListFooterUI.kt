/*
 * Builds the footer row for BaseRecyclerWithFooterAdapter in code. It is a centered horizontal row
 * holding a small progress bar and grey text, with the ids foot_progressbar and foot_text that
 * footerViewChange looks up.
 */
package com.torvinor.center.views.recyclerview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import common.ktx.view.dp2px
import com.torvinor.center.R

class ListFooterUI @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(0, 0, 0, context.dp2px(8F))
        gravity = Gravity.CENTER

        ProgressBar(context, null, android.R.attr.progressBarStyleSmall).apply {
            id = R.id.foot_progressbar
            setPadding(0, 0, context.dp2px(15F), 0)
            addView(this)
        }
        TextView(context).apply {
            id = R.id.foot_text
            textSize = 14F
            setTextColor(Color.rgb(153, 153, 153))
            // Starts with the loading text, so the row reads as loading until the adapter first
            // binds a state.
            setText(R.string.list_loading)
            addView(this)
        }
    }
}
