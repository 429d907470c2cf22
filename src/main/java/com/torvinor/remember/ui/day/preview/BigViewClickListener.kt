/*
 * Click handler that opens the /day/big route with the preview's current day as the "day" extra,
 * and uses a shared boolean flag to ignore repeated taps.
 */
package com.torvinor.remember.ui.day.preview

import android.view.View
import android.widget.ImageView
import com.torvinor.metro.Metro
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BigViewClickListener(
                                    private val view: View,
                                    private val clicked: Ref.BooleanRef,
                                    millis: Long,
                                    private val binder: DateRangeIcon,
                                    private val imageView: ImageView) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Further clicks are ignored until the 600 ms delay has passed.
        MainScope().launch {
            if (clicked.element) return@launch
            val dispatcher = Metro.with(imageView).path("/day/big")
            // The day is read from the view model when the tap happens, so later changes to dayVO
            // are picked up. The flag is set only after go returns.
            dispatcher.put("day", binder.preview.viewModel.dayVO).go()
            clicked.element = true
            delay(600L)
            clicked.element = false
        }
    }

}
