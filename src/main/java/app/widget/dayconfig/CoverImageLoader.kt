/*
 * Loads a day's cover image into the ivWidgetBg view of the config screen. The image is cropped to
 * the view's size and may get rounded corners, a black dimming filter and a blur. When the day has
 * no cover_url, nothing happens. coverSetting is read as "alpha,blur", and both parts must parse
 * as integers.
 */
package app.widget.dayconfig

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.torvinor.remember.R
import com.torvinor.remember.widgets.single.config.SingleDayConfigAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import common.ktx.view.dp2px

class CoverImageLoader(
    private val config: SingleDayConfigAy,
    private val day: DayDTO,
    private val widgetDto: RelationDayWidgetDTO
) : Runnable {
    override fun run() {
        day.cover_url?.let { url ->
            val split = day.coverSetting.split(",")
            // alpha is a percentage of 255 for the black filter. For example, 40 gives (40 / 100 *
            // 255).toInt() = 102.
            val alpha = split[0].toInt()
            val blurValue = split[1].toInt()
            val transformations = mutableListOf<Transformation<Bitmap>>()

            // The crop size is the view's width and height at the moment run() executes.
            transformations += CropTransformation(config.findViewById<ImageView>(R.id.ivWidgetBg).width, config.findViewById<ImageView>(R.id.ivWidgetBg).height)
            // The corners are 8 dp only when isCornerRound is exactly true. A null value is
            // treated like false.
            transformations += RoundedCornersTransformation(if (widgetDto.isCornerRound == true) config.dp2px(8f) else 0, 0)
            transformations += ColorFilterTransformation(Color.argb((alpha.toFloat() / 100 * 255).toInt(), 0, 0, 0))
            // A blur of 0 adds no blur step. Any negative value becomes radius 1.
            if (blurValue != 0) {
                transformations += BlurTransformation(if (blurValue > 0) blurValue else 1)
            }

            // The transformations are applied in the order added: crop, corners, colour filter,
            // then blur.
            val multiTransformation = MultiTransformation(transformations)
            val builder = Glide.with(config).asBitmap().load(url)
            val optionsBuilder = builder.apply(RequestOptions().transform(multiTransformation))
            // The bitmap fades in with the fade_in animation when it is set on the view.
            optionsBuilder.transition(GenericTransitionOptions.with(com.torvinor.countdownday.R.anim.fade_in))
            optionsBuilder.into(config.findViewById<ImageView>(R.id.ivWidgetBg))
        }
    }
}
