/*
 * Click listener that runs a ShowTemplateMenuAction on the main thread. It then ignores further
 * clicks for 600 ms through a BooleanRef supplied by the caller.
 */
package app.main.actions

import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ViewClickListener(
        private val view: View,
        private val clickGuard: Ref.BooleanRef,
        newWidth: Long,
        private val action: ShowTemplateMenuAction,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // Ignore further clicks for 600 ms after one is handled
            if (clickGuard.element) {
                return@launch
            }
            action.invoke()
            // The guard goes up only after invoke returns, so an action that throws leaves it
            // unset.
            clickGuard.element = true
            delay(600L)
            clickGuard.element = false
        }
    }

}
