package com.torvinor.ui.ktx

import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/**
 * Runs action on a click, ignoring the clicks that come within delay ms of the last handled one.
 */
fun <T : View> T.click(delay: Long = 600L, action: (T) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= delay) {
            last = now
            action(this)
        }
    }
}

/**
 * A vertical list.
 */
fun RecyclerView.init() {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
}

/**
 * Runs block when the keyboard's action key sends imeAction.
 */
fun EditText.onEditorAction(imeAction: Int, block: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == imeAction) {
            block()
            true
        } else false
    }
}

fun File.isFileExists(): Boolean = exists() && isFile
