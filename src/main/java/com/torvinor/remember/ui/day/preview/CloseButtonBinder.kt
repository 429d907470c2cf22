/*
 * Binds the preview's close button: the icon comes from MenuDrawableResolver, and a tap closes the
 * preview through onBackPressed. This is the same action as the back button, only with a close
 * icon. A boolean flag shared with the listener blocks repeat taps for 600 ms.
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

internal class CloseButtonBinder(
        private val menuDrawable: MenuDrawableResolver,
        private val preview: DayPreviewAy,
        private val dayDTO: DayDTO)
    : Function1<ImageView, Unit> {

    override fun invoke(imageView: ImageView) {
        imageView.setImageDrawable(
                menuDrawable(R.drawable.ic_close_white_24dp, R.attr.drawableNavClose))
        // The flag is created on each invoke, so every bound view gets its own flag and two close
        // buttons would not block each other.
        val clicked = Ref.BooleanRef()
        clicked.element = false
        imageView.setOnClickListener(CloseClickListener(imageView, clicked, 600, this))
    }

    class CloseClickListener(
                             private val view: View,
                             private val clicked: Ref.BooleanRef,
                             millis: Long,
                             private val binder: CloseButtonBinder) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Further clicks are ignored until the 600 ms delay has passed.
            MainScope().launch {
                // A second tap queued before the first coroutine runs is posted to the same main
                // thread, so it runs later and sees the flag already set.
                if (clicked.element) return@launch
                binder.preview.onBackPressed()
                // Raised after onBackPressed and cleared only once delay(600L) returns.
                clicked.element = true
                delay(600L)
                clicked.element = false
            }
        }

    }

}
