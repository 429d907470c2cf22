/*
 * Returns the lifecycle of the given Main3Ay for type values 0 through 4 and throws
 * NullPointerException for any other type.
 */
package com.torvinor.remember.ui.main3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class Main3AyLifecycleOwner(private val type: Int, private val ay: Main3Ay) : LifecycleOwner {

    override fun getLifecycle(): Lifecycle {
        return when (type) {
            0, 1, 2, 3, 4 -> ay.lifecycle
            else -> throw NullPointerException()
        }
    }
}
