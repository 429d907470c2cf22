/*
 * Loads the user's home background image into the activity's ivBg view, with a dark overlay and an
 * optional blur taken from the user's background setting. Glide crops the image to the view's
 * current size, tints it, blurs it when needed and fades it in.
 */
package app.main.actions2

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.torvinor.remember.R
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.dto.UserInfoDTO
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.CropTransformation

/**
 * 加载主页背景的Runnable
 */
class HomeBackgroundLoader(
    private val activity: Main3Ay,
    private val userInfo: UserInfoDTO
) : Runnable {
    override fun run() {
        // bgSetting must hold at least two comma-separated integers: an alpha percent, then a blur
        // value. Fewer parts or non-numeric text make this throw.
        val split = userInfo.bgSetting.split(",")
        val alpha = split[0].toInt()
        val blur = split[1].toInt()
        val width = activity.findViewById<ImageView>(R.id.ivBg).width
        val height = activity.findViewById<ImageView>(R.id.ivBg).height
        // The alpha percent maps to the opacity of the black overlay: 50 gives 255 * 0.5 = 127.5,
        // which truncates to 127.
        val colorOverlayTransform = ColorFilterTransformation(Color.argb((255.0f * (alpha / 100.0f)).toInt(), 0, 0, 0))
        val sizeTransform = CropTransformation(width, height)
        val transList = arrayListOf<Transformation<Bitmap>>(sizeTransform, colorOverlayTransform)
        if (blur != 0) {
            // A blur of zero skips blurring. Negative values are raised to 1.
            transList.add(BlurTransformation(if (blur <= 0) 1 else blur))
        }
        val multiTransformation = MultiTransformation(transList)
        Glide.with(activity)
            .load(userInfo.home_bg_url ?: "")
            .apply(RequestOptions().transform(multiTransformation))
            .transition(
                GenericTransitionOptions.with(
                    com.torvinor.countdownday.R.anim.fade_in
                )
            )
            .into(activity.findViewById<ImageView>(R.id.ivBg))
    }
}
