/*
 * Lets callers observe against the preview's lifecycle by forwarding getLifecycle to it on every
 * call.
 */
package com.torvinor.remember.ui.day.preview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class LifecycleProvider(private val preview: DayPreviewAy) : LifecycleOwner {

    override fun getLifecycle(): Lifecycle =
            this.preview.lifecycle

}
