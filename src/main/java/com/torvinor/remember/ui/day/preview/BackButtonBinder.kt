/*
 * Binds the preview's back button: invoke sets its icon through MenuDrawableResolver and installs
 * a click listener that calls the preview's onBackPressed. The binder and its listener share one
 * mutable boolean, which acts as a debounce flag so that repeated taps inside the delay window do
 * not cause a second back press.
 */
package com.torvinor.remember.ui.day.preview

import android.view.View
import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BackButtonBinder(
        private val menuDrawable: MenuDrawableResolver,
        private val preview: DayPreviewAy,
        private val dayDTO: DayDTO)
    : Function1<ImageView, Unit> {

    override fun invoke(imageView: ImageView) {
        imageView.setImageDrawable(
                menuDrawable(R.drawable.ic_nav_white, R.attr.drawableNavBack))
        // A new flag is made on each invoke, so binding the same view again starts it unblocked.
        val clicked = Ref.BooleanRef()
        clicked.element = false
        imageView.setOnClickListener(BackClickListener(imageView, clicked, 600, this))
    }

    class BackClickListener(
                            private val view: View,
                            private val clicked: Ref.BooleanRef,
                            millis: Long,
                            private val binder: BackButtonBinder) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Further clicks are ignored until the 600 ms delay has passed.
            MainScope().launch {
                // The coroutine runs on the main thread, so this check and the later set cannot
                // interleave with another tap's coroutine.
                if (clicked.element) return@launch
                binder.preview.onBackPressed()
                // Set only after onBackPressed returns, then cleared after delay(600L).
                clicked.element = true
                delay(600L)
                clicked.element = false
            }
        }

    }

}
