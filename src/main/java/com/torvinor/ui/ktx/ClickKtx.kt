package com.torvinor.ui.ktx

import android.view.View

/** Runs [block] on a click, ignoring further clicks for [interval] ms. */
fun View.click(interval: Long = 600L, block: (View) -> Unit) {
    var busy = false
    setOnClickListener { view ->
        if (!busy) {
            busy = true
            block(view)
            view.postDelayed({ busy = false }, interval)
        }
    }
}
