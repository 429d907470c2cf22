/*
 * Opens the start-date picker of DayCalculator2Ft on click, then ignores further clicks on the row
 * for 600 ms while the shared clicked flag stays set.
 */
package com.torvinor.remember.ui.day.calculator

import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef

class StartDateClickListener(
    private val view: View,
    private val clicked: BooleanRef,
    durationMillis: Long,
    private val ft: DayCalculator2Ft
) : View.OnClickListener {

    override fun onClick(view: View) {
        MainScope().launch {
            // ignore further clicks until the delay has passed
            if (clicked.element) return@launch

            DayCalculator2Ft.showDatePicker(ft, DayCalculator2Ft.START_INDEX)

            // MainScope runs on the main thread and nothing suspends between the check and this
            // set, so a later click's coroutine sees the flag.
            clicked.element = true
            delay(600L)
            clicked.element = false
        }
    }
}
