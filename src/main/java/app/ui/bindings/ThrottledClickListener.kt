/*
 * Click listener that triggers the bound activity's back press. It then ignores clicks for 600 ms
 * by setting the shared flag and clearing it after a coroutine delay.
 */
package app.ui.bindings

import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class ThrottledClickListener(private val view: View, private val flag: Ref.BooleanRef, delayMillis: Long, private val binder: NavBackButtonBinder) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            //debounced click
            if (flag.element) {
                return@launch
            }
            binder.fragmentActivity.onBackPressed()
            flag.element = true
            delay(600)
            flag.element = false
        }
    }
}
