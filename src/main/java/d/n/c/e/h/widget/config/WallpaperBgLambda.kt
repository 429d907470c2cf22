/*
 * Runs its work through AppUtils.runWithPermission on the activity. It tints viewBg with the
 * black_alpha30 color and shows the system wallpaper in ivBg, falling back to the activity's
 * background theme if any step throws.
 */
package d.n.c.e.h.widget.config

import android.app.WallpaperManager
import android.view.View
import android.widget.ImageView
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting.widget.single.SingleDaySelect4ScreenAy
import common.ktx.view.getColorCompat
import app.util.AppUtils

/**
 * Lambda that shows the system wallpaper as background, or applies the
 * background theme when the wallpaper cannot be read.
 */
class WallpaperBgLambda(
    private val activity: SingleDaySelect4ScreenAy,
) : () -> Unit {

    override fun invoke() {
        AppUtils.runWithPermission(activity) {
            try {
                activity.findViewById<View>(R.id.viewBg).setBackgroundColor(
                    activity.getColorCompat(
                        com.torvinor.imagepicker.R.color.black_alpha30
                    )
                )
                // Getting the wallpaper manager or its drawable can throw, and the catch then
                // hands over to applyBackgroundTheme.
                val wallpaperManager =
                    WallpaperManager.getInstance(activity)
                val wallpaperDrawable = wallpaperManager.drawable
                activity.findViewById<ImageView>(R.id.ivBg)
                    .setImageDrawable(wallpaperDrawable)
            } catch (e: Exception) {
                activity.applyBackgroundTheme()
            }
        }
    }
}
