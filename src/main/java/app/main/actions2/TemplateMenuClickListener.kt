/*
 * Shows the template menu on click, then ignores clicks for 600 ms through the busy flag. Any
 * other listener that shares the same BooleanRef is also blocked during that window.
 */
package app.main.actions2

import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 点击时弹出模板菜单，600ms 内忽略重复点击
 */
class TemplateMenuClickListener( val view: View, val busy: Ref.BooleanRef, interval: Long, val action: TemplateMenuAction) :
        View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            if (busy.element) {
                return@launch
            }
            action()
            busy.element = true
            delay(600L)
            busy.element = false
        }
    }
}
