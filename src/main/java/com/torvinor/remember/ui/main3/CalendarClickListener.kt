/*
 * Opens the "/app/calendar" route through Metro on click. A coroutine in a new MainScope then
 * keeps the Ref flag true for 600 ms, so clicks in that window return early.
 */
package com.torvinor.remember.ui.main3

import android.view.View
import com.torvinor.metro.Metro
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalendarClickListener(private val view: View,
                            private val isClick : Ref.BooleanRef,
                            thread : Long,
                            private val activity: Main3Ay) : View.OnClickListener {
    override fun onClick(it: View?) {
        MainScope().launch {
            // ignore repeated clicks for 600 ms after a handled one
            if(isClick.element) return@launch
            Metro.with(activity).path("/app/calendar").go()
            // The flag is set only after go(), so a skipped click never navigates.
            isClick.element = true
            delay(600L)
            isClick.element = false
        }
    }
}
