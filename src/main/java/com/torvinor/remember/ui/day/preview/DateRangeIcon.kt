/*
 * Sets the date range drawable, resolved through menuDrawable, on an image view and attaches a
 * BigViewClickListener that receives this icon and the view.
 */
package com.torvinor.remember.ui.day.preview

import android.widget.ImageView
import kotlin.jvm.internal.Ref
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DateRangeIcon(
    private val menuDrawable: MenuDrawableResolver,
    val preview: DayPreviewAy,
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

        // Opens the day's big days (its yearly occurrences); repeated clicks within 600 ms are
        // ignored.
        imageView.setOnClickListener(BigViewClickListener(imageView, Ref.BooleanRef(), 600, this, imageView))
    }
}
