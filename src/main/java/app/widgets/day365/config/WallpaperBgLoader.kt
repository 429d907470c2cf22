/*
 * Paints the config screen with the current system wallpaper under a 30% black overlay, working on
 * the UI thread.
 */
package app.widgets.day365.config

import android.view.View
import android.widget.ImageView
import common.ktx.view.getColorCompat
import com.torvinor.remember.R
import com.torvinor.remember.widgets.day365.config.Day365ConfigAy

internal class WallpaperBgLoader(private val activity: Day365ConfigAy) : () -> Unit {

    override fun invoke() {
        activity.runOnUiThread {
            try {
                activity.findViewById<View>(R.id.viewBg)
                    .setBackgroundColor((activity as android.content.Context).getColorCompat(com.torvinor.imagepicker.R.color.black_alpha30))
                val drawable = android.app.WallpaperManager.getInstance(activity).drawable
                activity.findViewById<ImageView>(R.id.ivBg).setImageDrawable(drawable)
            } catch (e: Exception) {
                // Any exception from the view lookups or the wallpaper read, such as a
                // SecurityException, hands the screen to the activity's own background color.
                activity.applyBackgroundColor()
            }
        }
    }
}
