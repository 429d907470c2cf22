/*
 * Inside the block passed to AppUtils.runWithPermission, dims viewBg with the black_alpha30 color
 * and shows the system wallpaper drawable in ivBg.
 */
package app.config.ui

import android.app.WallpaperManager
import android.view.View
import android.widget.ImageView
import com.torvinor.remember.R
import com.torvinor.remember.widgets.datetime.config.DateTimeConfigAy
import app.util.AppUtils
import common.ktx.view.getColorCompat

class WallpaperBgLoader(private val config: DateTimeConfigAy) : () -> Unit {
    override fun invoke() {
        AppUtils.runWithPermission(config) {
            try {
                val colorBg = config.getColorCompat(com.torvinor.imagepicker.R.color.black_alpha30)
                config.findViewById<View>(R.id.viewBg).setBackgroundColor(colorBg)

                val wallpaperManager = WallpaperManager.getInstance(config)
                val wallpaperDrawable = wallpaperManager.drawable
                config.findViewById<ImageView>(R.id.ivBg).setImageDrawable(wallpaperDrawable)
            } catch (e: Exception) {
                // Any exception, even one raised after viewBg was already tinted, falls back to
                // config.updateBackground().
                config.updateBackground()
            }
        }

    }

}
