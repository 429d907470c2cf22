/*
 * Opens the "/day/history/list" route through Metro on tap, with the shared running flag blocking
 * further taps for 600 ms afterwards.
 */
package com.torvinor.remember.ui.main

import android.view.View
import com.torvinor.metro.Metro
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HistoryClickListener(
    private val
    view: View,
    private val
    running:
    BooleanRef,
    interval: Long,
    private val ay: MainAy
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Taps are ignored while the previous one is still inside its 600 ms window.
        MainScope().launch {
            // The check and the set have no suspension between them, so two main-thread taps
            // cannot both pass.
            if (!running.element) {
                Metro.with(ay).path("/day/history/list").go()
                running.element = true
                delay(600)
                running.element = false
            }
        }
    }

}
