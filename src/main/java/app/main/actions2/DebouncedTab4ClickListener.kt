/*
 * Click handler that reports a selection of tab 4 through the callback. It then ignores clicks for
 * 600 ms using a BooleanRef supplied by the caller.
 */
package app.main.actions2

import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncedTab4ClickListener (
    private val view: View,
    private val isRunning: Ref.BooleanRef,
    debounceMs: Long,
    private val  onSelect: IntSelectCallback
): View.OnClickListener {
    override fun onClick(v: View) {
        MainScope().launch {
            // A set flag means another click on a listener sharing this ref is within its 600 ms
            // window.
            if (isRunning.element) {
                return@launch
            }

            onSelect.invoke(4)


            // Ignore further clicks for 600 ms.
            isRunning.element = true
            delay(600L)
            isRunning.element = false
        }
    }

}
