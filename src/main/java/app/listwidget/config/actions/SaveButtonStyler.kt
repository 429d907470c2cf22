/*
 * Turns a TextView into the save button: 14sp white text on the accent background with 12dp side
 * padding. It also attaches a SaveButtonClickListener, which reaches the activity through
 * getActivityRef.
 */
package app.listwidget.config.actions

import android.graphics.Color
import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.widgets.list.config.ListWidgetConfigAy
import kotlin.jvm.internal.Ref
import common.ktx.view.dp2px

class SaveButtonStyler(private val activity: ListWidgetConfigAy) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.textSize = 14f
        view.setText(activity.getString(R.string.module_day_modify_save))
        view.setPadding(view.context.dp2px(12f), 0, view.context.dp2px(12f), 0)
        view.setTextColor(Color.WHITE)
        view.setBackgroundResource(R.drawable.btn_bg_accent)
        // A new flag for each call, so each styled view debounces its clicks on its own.
        val clicked = Ref.BooleanRef()
        clicked.element = false
        view.setOnClickListener(SaveButtonClickListener(view, clicked, 600L, this))
    }

    fun getActivityRef(): ListWidgetConfigAy = activity
}
