/*
 * Click listener that clears the selected day and then ignores further clicks for 600
 * milliseconds, using a boolean flag shared by reference.
 */
package app.main.actions2

import android.view.View
import com.torvinor.remember.ui.main3.Main3Ay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncedClickListener(
    private val view: View,
    private val busyFlag: Ref.BooleanRef,
    l: Long,
    private val activity: Main3Ay
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // MainScope runs on the main dispatcher, so each click's check and setting of the flag
        // happen in order on one thread.
        MainScope().launch {
            // Ignore clicks while the previous one is still within the debounce window
            if (busyFlag.element) return@launch
            activity.mainViewModel.selectedDay.postValue(null)
            busyFlag.element = true
            delay(600)
            busyFlag.element = false
        }
    }
}
