package com.torvinor.remember.ui.day.preview

import android.view.View
import android.widget.ImageView
import com.torvinor.metro.Metro
import com.theartofdev.edmodo.cropper.CropImage
import kotlin.jvm.internal.Ref

/**
 * Opens "/day/big" with the day read from binder.preview's view model at click time. No request
 * code is passed.
 */
internal class BigViewClickListener(
                                    private val view: View,
                                    private val clicked: Ref.BooleanRef,
                                    millis: Long,
                                    private val binder: DateRangeIcon,
                                    private val imageView: ImageView) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Further clicks are ignored until the 600 ms delay has passed.
        CropImage.L(CropImage.a(), null, null, {
            if (clicked.element) return@L
            val dispatcher = Metro.with(imageView).path("/day/big")
            dispatcher.put("day", binder.preview.viewModel.day).go()
            // Same 600 ms guard as the toolbar buttons, raised only after go().
            clicked.element = true
            CropImage.u(600L)
            clicked.element = false
        }, 3, null)
    }

}
