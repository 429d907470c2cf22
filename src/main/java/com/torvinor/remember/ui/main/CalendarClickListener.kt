/*
 * Click handler that opens the "/app/calendar" route through Metro from a MainScope coroutine,
 * then holds a shared busy flag for 600 ms.
 */
package com.torvinor.remember.ui.main

import android.view.View
import com.torvinor.metro.Metro
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalendarClickListener(
    private val view: View,
    private val toGo: Ref.BooleanRef,
    interval: Long,
    private val activity: MainAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // ignore repeated clicks while a navigation is in progress
            if (toGo.element) return@launch
            Metro.with(activity).path("/app/calendar").go()
            // The flag is set before the first suspension point, so no other click coroutine on
            // the main dispatcher can pass the check in between.
            toGo.element = true
            delay(600)
            toGo.element = false
        }
    }
}
