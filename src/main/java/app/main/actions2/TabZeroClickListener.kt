/*
 * Reports index 0 to the callback on click, then ignores clicks for 600 ms through the busy flag.
 * Listeners that share the same BooleanRef are blocked during that window too.
 */
package app.main.actions2

import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 点击时回调 0，600ms 内忽略重复点击
 */
class TabZeroClickListener(val view: View, val busy: Ref.BooleanRef, interval: Long, val callback: IntSelectCallback) :
        View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            if (busy.element) {
                return@launch
            }
            callback.invoke(0)
            busy.element = true
            delay(600L)
            busy.element = false
        }
    }
}
