/*
 * Opens the "/day/calculator" route through Metro when the view is clicked. A Ref.BooleanRef
 * passed in from outside serves as a busy flag, and listeners that are given the same Ref share
 * one busy window.
 */
package com.torvinor.remember.ui.main3

import android.view.View

import com.torvinor.metro.Metro

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Main3AyCalculatorClickListener(
    private val view: View,
    private val flag: Ref.BooleanRef,
    interval: Long,
    private val ay: Main3Ay
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Further clicks are ignored for 600 ms
        MainScope().launch {
            // A tap that arrives while the flag is set returns here without navigating.
            if (flag.element) {
                return@launch
            }
            Metro.with(ay).path("/day/calculator").go()
            // The flag is set only after go() returns, so the 600 ms window counts from the
            // navigation.
            flag.element = true
            delay(600)
            flag.element = false
        }
    }
}
