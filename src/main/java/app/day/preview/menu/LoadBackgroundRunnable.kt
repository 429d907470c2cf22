/*
 * Loads the day's background image into the preview's ivBg view with Glide. It crops the image to
 * the view's current size, lays a black mask over it and adds an optional blur. The mask and blur
 * values are read from the day's comma-separated bgSetting.
 */
package app.day.preview.menu

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.repository.entity.dto.DayDTO
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.CropTransformation

class LoadBackgroundRunnable constructor(
    private val preview: DayPreviewAy,
    private val day: DayDTO,
    private val backgroundUrl: String?
) : Runnable {
    override fun run() {
        // bgSetting must hold at least two integer fields, mask then blur, such as "40,10". Fewer
        // fields or non-numeric text throws here.
        val bgSettingArr = day.bgSetting.split(",")
        val bgMask = bgSettingArr[0].toInt()
        val bgBlur = bgSettingArr[1].toInt()
        // Width and height are read at run time, so the view's laid-out size is what the crop
        // uses.
        val bgWidth = preview.findViewById<ImageView>(R.id.ivBg).width

        val bgHeight = preview.findViewById<ImageView>(R.id.ivBg).height

        val optionsArray = arrayListOf<Transformation<Bitmap>>(
            CropTransformation(bgWidth, bgHeight)
        )
        // The mask is a percentage turned into alpha: 40 gives 40 / 100 × 255 = 102.
        optionsArray.add(
            ColorFilterTransformation(
                Color.argb(
                    (bgMask / 100F * 255).toInt(),
                    0,
                    0,
                    0
                )
            )
        )
        // A blur of 0 adds no blur transformation, and negative values are raised to radius 1.
        if (bgBlur != 0) {
            optionsArray.add(BlurTransformation(if (bgBlur > 0) bgBlur else 1))
        }

        val multi = MultiTransformation(optionsArray)
        Glide.with(preview)
            .load(backgroundUrl)
            .apply(RequestOptions().transform(multi))
            .into(preview.findViewById<ImageView>(R.id.ivBg))
    }


}
