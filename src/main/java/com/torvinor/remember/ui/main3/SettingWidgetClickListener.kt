/*
 * Sends the user to "/setting/widget" through Metro on click. The isClick flag then stays true for
 * 600 ms so repeat taps return early.
 */
package com.torvinor.remember.ui.main3

import android.view.View
import com.torvinor.metro.Metro
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingWidgetClickListener(private val view: View,
                                 private val isClick : Ref.BooleanRef,
                                 thread : Long,
                                 private val activity: Main3Ay) : View.OnClickListener {
    override fun onClick(it: View?) {
        MainScope().launch {
            // ignore repeated clicks for 600 ms after a handled one
            if(isClick.element) return@launch
            Metro.with(activity).path("/setting/widget").go()
            // Because the flag is a Ref, every listener holding the same Ref is blocked too.
            isClick.element = true
            delay(600L)
            isClick.element = false
        }
    }
}
