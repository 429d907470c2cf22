/*
 * Sets the share drawable on an image view and, on click, opens the DayPreviewAy share menu for
 * the entity held by the view model. A flag local to this binding throttles the clicks.
 */
package com.torvinor.remember.ui.day.preview

import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ShareIcon(
    private val menuDrawable: MenuDrawableResolver,
    private val ay: DayPreviewAy,
    private val dayDTO: DayDTO
) :
    Function1<ImageView, Unit> {
    override fun invoke(imageView: ImageView) {
        imageView.setImageDrawable(
            menuDrawable(
                R.drawable.ic_share_white_24dp,
                R.attr.drawableShare
            )
        )


        // ignore repeated clicks within 600 ms
        var clicked = false
        imageView.setOnClickListener {
            MainScope().launch {
                if (clicked) return@launch
                // The entity is read from the view model at click time rather than from dayDTO, so
                // the share menu gets the day as it is then.
                DayPreviewAy.showShareMenu(ay, ay.viewModel.dayVO.entity)
                clicked = true
                delay(600)
                clicked = false
            }
        }
    }
}
