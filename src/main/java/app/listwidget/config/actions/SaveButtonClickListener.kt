/*
 * Click handler for the widget-config save button. It starts SubmitWidgetConfigTask through the
 * view model's launchTask, returns the widget id as an OK result when appWidgetId is not -1, and
 * closes the screen with onBackPressed. A shared BooleanRef, created per button by
 * SaveButtonStyler, makes later clicks return early until 600 ms after the flag is raised.
 */
package app.listwidget.config.actions

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SaveButtonClickListener(
    private val target: View,
    private val clicked: Ref.BooleanRef,
    delayMillis: Long,
    private val styler: SaveButtonStyler,
) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            // Ignore clicks while a previous click is still within its 600 ms window
            if (clicked.element) return@launch
            val activity = styler.getActivityRef()
            val vm = activity.viewModel
            vm.launchTask { SubmitWidgetConfigTask(vm).run() }
            if (activity.appWidgetId != -1) {
                val result = Intent().apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId)
                }
                activity.setResult(Activity.RESULT_OK, result)
            }
            activity.onBackPressed()
            clicked.element = true
            delay(600)
            clicked.element = false
        }
    }
}
