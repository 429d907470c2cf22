/*
 * Runs a ShowTemplateMenuAction on click, then blocks further clicks for 600 ms through a
 * BooleanRef flag that other listeners can share.
 */
package app.main.actions

import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ThrottledClickListener(
    private val targetView: View,
    private val running: Ref.BooleanRef,
    interval: Long,
    private val action: ShowTemplateMenuAction
) : View.OnClickListener {

    override fun onClick(view: View?) {
        MainScope().launch {
            // Ignore clicks that arrive within 600 ms of the previous one
            if (running.element) return@launch
            // The action runs before the flag is raised, so clicks arriving while it runs are not
            // yet blocked.
            action.invoke()
            running.element = true
            delay(600)
            running.element = false
        }
    }
}
