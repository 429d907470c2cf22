/*
 * Styles a TextView as an empty placeholder in the theme's primary text color, vertically
 * centered. Being an object, one instance serves every view.
 */
package com.torvinor.remember.ui.day.preview

import android.view.Gravity
import android.widget.TextView
import common.ktx.view.getAttrColor
import com.torvinor.countdownday.R

internal object EmptyTextStyle : Function1<TextView, Unit> {

    override fun invoke(view: TextView) {

        view.apply {
            setTextColor(
                this.context.getAttrColor(
                    R.attr.colorPrimaryText
                )
            )
            text = ""
            gravity = Gravity.CENTER_VERTICAL
        }
    }
}
