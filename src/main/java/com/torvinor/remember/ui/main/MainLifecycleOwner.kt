/*
 * Returns the main activity's own lifecycle for modes 0 to 4, so anything observed through this
 * owner follows MainAy. Any other mode throws NullPointerException when the lifecycle is
 * requested.
 */
package com.torvinor.remember.ui.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class MainLifecycleOwner(private val mode: Int, private val ay: MainAy) :
    LifecycleOwner {

    override fun getLifecycle(): Lifecycle {
        return when (mode) {
            0 -> ay.lifecycle
            1 -> ay.lifecycle
            2 -> ay.lifecycle
            3 -> ay.lifecycle
            4 -> ay.lifecycle
            else -> throw NullPointerException()
        }
    }
}
