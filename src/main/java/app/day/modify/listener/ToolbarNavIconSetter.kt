/*
 * Sets the toolbar navigation ImageView to the drawable that the host's theme assigns to
 * drawableNavClose.
 */
package app.day.modify.listener

import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import common.android.ktx.getAttrDrawable

class ToolbarNavIconSetter(
    private val dayModify: DayModifyAy
) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.setImageDrawable(dayModify.getAttrDrawable(R.attr.drawableNavClose))
    }
}
