/*
 * Gives LiveData observers the search screen's own lifecycle for types 0 to 3, so they stop with
 * that activity; any other type throws when asked.
 */
package com.torvinor.remember.ui.day.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class SearchLifecycleOwner(
    private val type: Int,
    private val activity: SearchAy
) : LifecycleOwner {
    override fun getLifecycle(): Lifecycle {
        when (type) {
            0 -> return activity.lifecycle
            1 -> return activity.lifecycle
            2 -> return activity.lifecycle
            3 -> return activity.lifecycle
        }

        throw NullPointerException()
    }
}
