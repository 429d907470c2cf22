package app.day.modify.listener

import android.widget.ImageView
import app.util.AppUtils
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy

class ToolbarNavIconSetter(
    private val dayModify: DayModifyAy
) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        // The icon is resolved from a theme attribute, so it follows the active theme.
        view.setImageDrawable(AppUtils.getThemeDrawable(dayModify, R.attr.drawableNavClose))
    }
}
