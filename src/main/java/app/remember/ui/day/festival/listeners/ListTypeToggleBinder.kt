/*
 * Attaches ListTypeToggleClickListener to the given image view. Unlike the other icon binders, it
 * sets no drawable.
 */
package app.remember.ui.day.festival.listeners

import android.widget.ImageView
import com.torvinor.remember.ui.day.festival.FestivalDayAy

/**
 * 列表切换绑定
 */
internal class ListTypeToggleBinder(
    private val host: FestivalDayAy
) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        imageView.setOnClickListener(ListTypeToggleClickListener(imageView, host))
    }
}
