/*
 * Loads the home background URL into ivBg with Glide, cropped to the view's current size, darkened
 * by a black overlay and optionally blurred. bgSetting holds comma-separated numbers: an opacity
 * percentage, then a blur radius.
 */
package app.main.actions

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.torvinor.remember.R
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.dto.UserInfoDTO
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.CropTransformation

class LoadHomeBackgroundTask(val activity: MainAy, val userInfo: UserInfoDTO) : Runnable {


    override fun run() {
        //设置首页背景
        val bgSettings = userInfo.bgSetting.split(",")
        // For bgSetting "40,10", alpha is 40 and blur is 10; a missing or non-integer part throws.
        val alpha = bgSettings[0].toInt()
        val blur = bgSettings[1].toInt()
        val width = activity.findViewById<ImageView>(R.id.ivBg).width
        val height = activity.findViewById<ImageView>(R.id.ivBg).height
        //不透明度范围为0~255
        val alphaPercent = (alpha / 100.0f * 255).toInt()
        val alphaColor = Color.argb(alphaPercent, 0, 0, 0)
        val colorOverlayTransformation3 = ColorFilterTransformation(alphaColor)
        val sizeTransformation = CropTransformation(width, height)

        // Crop comes first, then the tint; any blur is applied last.
        val transformations = arrayListOf<Transformation<Bitmap>>(sizeTransformation, colorOverlayTransformation3)
        if (blur != 0) {
            // Zero means no blur; a negative setting is raised to radius 1.
            transformations.add(BlurTransformation(if (blur <= 0) 1 else blur))
        }

        MultiTransformation(transformations).apply {

            Glide.with(activity).run {

                // A null URL is loaded as an empty string, and the image fades in with the fade_in
                // animation.
                asDrawable()
                        .load(userInfo.home_bg_url ?: "")
                        .apply(
                                RequestOptions()
                                        .transform(
                                                this@apply
                                        )
                        )
                        .transition(GenericTransitionOptions.with(
                                com.torvinor.countdownday.R.anim.fade_in
                        )).into(activity.findViewById<ImageView>(R.id.ivBg))
            }
        }
    }
}
