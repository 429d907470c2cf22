package com.torvinor.remember.ui.day.preview

import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sets the date range icon and its click handler on an ImageView. Each invoke call has its own
 * click flag.
 */
internal class DateRangeIcon(
    private val menuDrawable: MenuDrawableResolver,
    private val ay: DayPreviewAy,
    private val dayDTO: DayDTO
) :
    Function1<ImageView, Unit> {
    override fun invoke(imageView: ImageView) {
        imageView.setImageDrawable(
            menuDrawable(
                R.drawable.ic_date_range_white_24,
                R.attr.drawableDateRange
            )
        )

        // ignore repeated clicks within 600 ms
        var clicked = false
        imageView.setOnClickListener {
            // Runs on the main thread, so checking, setting and clearing the flag never interleave
            // with another click.
            MainScope().launch {
                if (clicked) return@launch
                ay.showDateRangePopup(imageView, dayDTO)
                clicked = true
                delay(600)
                clicked = false
            }
        }
    }
}
