/*
 * Binds the overflow button: the icon comes from MenuDrawableResolver, and a tap shows a popup
 * menu built with the button view and the bound day. Each tap builds a new DayPreviewPopMenu whose
 * actions are handled by DayPreviewMenuActions for the same preview. A boolean flag shared with
 * the listener ignores taps for 600 ms after the menu is shown.
 */
package com.torvinor.remember.ui.day.preview

import android.view.View
import android.widget.ImageView
import app.day.preview.menu.DayPreviewMenuActions
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class MoreButtonBinder(
        private val menuDrawable: MenuDrawableResolver,
        private val preview: DayPreviewAy,
        private val dayDTO: DayDTO)
    : Function1<ImageView, Unit> {

    override fun invoke(imageView: ImageView) {
        imageView.setImageDrawable(
                menuDrawable(R.drawable.ic_more_vert_white_24dp, R.attr.drawableMoreVert))
        val clicked = Ref.BooleanRef()
        clicked.element = false
        imageView.setOnClickListener(MoreClickListener(imageView, clicked, 600, this, imageView))
    }

    class MoreClickListener(
                            private val view: View,
                            private val clicked: Ref.BooleanRef,
                            millis: Long,
                            private val binder: MoreButtonBinder,
                            private val imageView: ImageView) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Further clicks are ignored until the 600 ms delay has passed.
            MainScope().launch {
                if (clicked.element) return@launch
                val ay = binder.preview
                // This uses the DayDTO captured when the binder was made, unlike the edit button,
                // which reads the view model's dayVO when the tap happens.
                val dto = binder.dayDTO
                DayPreviewPopMenu(ay, imageView, dto).let {
                    it.actionListener = DayPreviewMenuActions(ay)
                    it.show()
                }
                clicked.element = true
                delay(600L)
                clicked.element = false
            }
        }

    }

}
