/*
 * Builds a vertical layout holding one full-size FrameLayout whose id is
 * single_fragment_container, the container that FragmentAy adds its fragment to. The shorter
 * constructors pass null attributes and a zero default style on to the three-argument one.
 */
package com.torvinor.metro.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.appcompat.widget.LinearLayoutCompat

import com.torvinor.metro.R

class BaseFragmentUI : LinearLayoutCompat {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        val frameLayout = FrameLayout(getContext())
        frameLayout.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        frameLayout.id = R.id.single_fragment_container
        addView(frameLayout)
    }

}
