package com.torvinor.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Shows one of its children at a time: the child at the index of viewState, so the layout lists
 * the content (0), then the error page (1), then the empty page (2).
 */
class MultiplyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var viewState: Int = 0
        set(state) {
            field = state
            for (i in 0 until childCount) {
                getChildAt(i).visibility = if (i == state) View.VISIBLE else View.GONE
            }
        }

    fun getView(state: Int): View? = getChildAt(state)

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewState = viewState
    }
}
