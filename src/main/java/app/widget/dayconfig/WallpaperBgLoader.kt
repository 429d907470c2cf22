/*
 * Inside AppUtils.runWithPermission, shows the device wallpaper in ivBg behind a translucent black
 * viewBg overlay.
 */
package app.widget.dayconfig

import android.app.WallpaperManager
import android.view.View
import android.widget.ImageView
import app.util.AppUtils
import com.torvinor.remember.R
import com.torvinor.remember.widgets.single.config.SingleDayConfigAy
import com.torvinor.imagepicker.R as ImagePickerR
import common.ktx.view.getColorCompat

class WallpaperBgLoader(private val ay: SingleDayConfigAy) : () -> Unit {
    override fun invoke() {
        AppUtils.runWithPermission(ay) {
            try {
                // The overlay colour is set before the wallpaper is read, so it stays even if the
                // steps below throw.
                ay.findViewById<View>(R.id.viewBg).setBackgroundColor(
                    ay.getColorCompat(ImagePickerR.color.black_alpha30)
                )
                val wallpaperManager = WallpaperManager.getInstance(ay)
                val wallpaperDrawable = wallpaperManager.drawable
                ay.findViewById<ImageView>(R.id.ivBg).setImageDrawable(wallpaperDrawable)
            } catch (e: Exception) {
                ay.updateOverlayColor()
            }
        }
    }
}
