/*
 * Navigates to "/app/calendar", the same route as CalendarClickListener. It uses a Ref.BooleanRef
 * that stays true for 600 ms after each handled click.
 */
package com.torvinor.remember.ui.main3

import android.view.View
import com.torvinor.metro.Metro
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalendarShortcutClickListener(private val view: View,
                                    private val isClick : Ref.BooleanRef,
                                    thread : Long,
                                    private val activity: Main3Ay) : View.OnClickListener {
    override fun onClick(it: View?) {
        MainScope().launch {
            // ignore repeated clicks for 600 ms after a handled one
            if(isClick.element) return@launch
            Metro.with(activity).path("/app/calendar").go()
            isClick.element = true
            // delay suspends without blocking the main thread. The MainScope is not tied to the
            // activity, so the reset still runs after the activity is destroyed.
            delay(600L)
            isClick.element = false
        }
    }
}
