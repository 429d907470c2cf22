/*
 * Loads the day's cover image into ivWidgetBg with Glide, cropping it to that view's size and
 * applying rounded corners, a black overlay and an optional blur. A day without a cover URL is
 * left untouched. The view's width and height are read when run() executes, so the sizes are only
 * meaningful once the view has been laid out.
 */
package d.n.c.e.h.widget.config

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting.widget.single.SingleDaySelect4ScreenAr
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import com.torvinor.repository.entity.vo.DayVO
import common.ktx.view.dp2px
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * [Runnable] that loads the day's cover image into the widget background
 * (blur/round-corner/overlay transform).
 */
class CoverImageLoader(
    private val dayDto: DayDTO,
    private val screen: SingleDaySelect4ScreenAr,
    private val relationDayWidget: RelationDayWidgetDTO,
    dayVo: DayVO,
    private val itemView: View,
) : Runnable {

    override fun run() {
        val coverUrl = dayDto.cover_url
        if (coverUrl != null) {
            // cover setting holds "opacity,blur"
            val setting = dayDto.coverSetting.split(",")
            // coverSetting must hold at least two comma-separated integers, and fewer parts or
            // non-numeric parts throw here. For "40,10", opacity is 40 and blur is 10.
            val opacity = setting[0].toInt()
            val blur = setting[1].toInt()
            val width = itemView.findViewById<ImageView>(R.id.ivWidgetBg).width
            val height = itemView.findViewById<ImageView>(R.id.ivWidgetBg).height
            // Corners are rounded by 8 dp only when isCornerRound is exactly true, and null or
            // false gives square corners.
            val radiusPX =
                if (relationDayWidget.isCornerRound == true)
                    itemView.context.dp2px(8f)
                else 0

            // Transforms apply in list order: crop to the view size, round the corners, then tint.
            // Opacity is a percent mapped to alpha, so 40 gives 40 / 100 * 255 = 102.
            val mp = arrayListOf<Transformation<Bitmap>>(
                CropTransformation(width, height),
                RoundedCornersTransformation(radiusPX, 0),
                ColorFilterTransformation(
                    Color.argb(
                        (opacity.toFloat() / 100 * 255).toInt(),
                        0,
                        0,
                        0
                    )
                )
            )
            if (blur != 0) {
                // A blur of zero skips the blur step, and negative values become a radius of 1.
                mp.add(BlurTransformation(if (blur <= 0) 1 else blur))
            }
            val transforms = MultiTransformation(mp)
            Glide.with(itemView)
                .load(coverUrl)
                .apply(RequestOptions.bitmapTransform(transforms))
                .transition(GenericTransitionOptions.with(com.torvinor.countdownday.R.anim.fade_in))
                .into(itemView.findViewById<ImageView>(R.id.ivWidgetBg))
        }
    }
}
