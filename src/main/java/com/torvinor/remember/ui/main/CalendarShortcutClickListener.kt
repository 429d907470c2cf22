/*
 * A click opens the same "/app/calendar" route through Metro in a MainScope coroutine, guarded by
 * a BooleanRef that the caller passes in.
 */
package com.torvinor.remember.ui.main

import android.view.View
import com.torvinor.metro.Metro
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalendarShortcutClickListener(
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
            toGo.element = true
            // Keeps the flag raised for 600 ms, and any listener holding the same Ref instance
            // ignores clicks until it is cleared.
            delay(600)
            toGo.element = false
        }
    }
}
