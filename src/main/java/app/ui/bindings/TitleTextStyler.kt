/*
 * Sets a TextView's text to the title, colours it from the theme's colorPrimaryText attribute and
 * centres it vertically.
 */
package app.ui.bindings

import android.view.Gravity
import android.widget.TextView
import com.torvinor.center.R
import common.ktx.view.getAttrColor

/**
 * 定制 标题并居中展示
 */
class TitleTextStyler(private val title: String) : (TextView) -> Unit {
    override fun invoke(target: TextView) {
        val context = target.context
        val textColor = context.getAttrColor(R.attr.colorPrimaryText)
        target.setTextColor(textColor)
        target.text = title
        // Replaces all gravity flags, so no horizontal gravity is set.
        target.gravity = Gravity.CENTER_VERTICAL //居中
    }
}
