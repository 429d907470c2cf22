package com.torvinor.remember.ui.setting.backups.local

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle owner handed to the observers of [LocalBackupsAy]; every known index uses the activity's lifecycle.
 */
class LocalBackupsOwner(private val index: Int, private val activity: Any) : LifecycleOwner {

    override fun getLifecycle(): Lifecycle {
        return when (index) {
            // Only indices 0 to 3 are valid. Any other index throws. The activity must be a
            // LocalBackupsAy, or the cast fails.
            0, 1, 2, 3 -> (activity as LocalBackupsAy).lifecycle
            else -> throw NullPointerException()
        }
    }

}
