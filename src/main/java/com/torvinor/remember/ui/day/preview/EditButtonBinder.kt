/*
 * Binds the edit button: MenuDrawableResolver chooses the icon, and a tap routes to /day/modify
 * with the current day. The listener slides the new screen in from the bottom and passes the
 * preview's requestUpdate to go. A shared boolean flag ignores further taps until 600 ms after
 * navigation starts.
 */
package com.torvinor.remember.ui.day.preview

import android.view.View
import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.repository.entity.dto.DayDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class EditButtonBinder(
        private val menuDrawable: MenuDrawableResolver,
        private val preview: DayPreviewAy,
        private val dayDTO: DayDTO)
    : Function1<ImageView, Unit> {

    override fun invoke(imageView: ImageView) {
        imageView.setImageDrawable(
                menuDrawable(R.drawable.ic_edit_white, R.attr.drawableEdit))
        // There is one flag per invoke, shared only with this view's listener, and rebinding
        // replaces both.
        val clicked = Ref.BooleanRef()
        clicked.element = false
        imageView.setOnClickListener(EditClickListener(imageView, clicked, 600, this, imageView))
    }

    class EditClickListener(
                            private val view: View,
                            private val clicked: Ref.BooleanRef,
                            millis: Long,
                            private val binder: EditButtonBinder,
                            private val imageView: ImageView) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Further clicks are ignored until the 600 ms delay has passed.
            MainScope().launch {
                if (clicked.element) return@launch
                val dispatcher = Metro.with(imageView).path("/day/modify")
                // dayVO is read from the view model when the tap happens, not captured when the
                // button was bound, so the editor gets the latest value.
                dispatcher.put("day", binder.preview.viewModel.dayVO)
                        .overridePendingTransition(com.torvinor.imagepicker.R.anim.slide_in_from_bottom, R.anim.noting)
                        .go(binder.preview.requestUpdate)
                clicked.element = true
                delay(600L)
                clicked.element = false
            }
        }

    }

}
