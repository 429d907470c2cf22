/*
 * Inside AppUtils.runWithPermission, tints viewBg with black_alpha30 and shows the system
 * wallpaper drawable in ivBg.
 */
package app.listwidget.config.actions

import android.app.WallpaperManager
import android.view.View
import android.widget.ImageView
import com.torvinor.remember.R
import com.torvinor.remember.widgets.list.config.ListWidgetConfigAy
import app.util.AppUtils
import common.ktx.view.getColorCompat

class WallpaperBackgroundLoader(private val activity: ListWidgetConfigAy) : () -> Unit {
    override fun invoke() {
        AppUtils.runWithPermission(activity) {
            try {
                activity.findViewById<View>(R.id.viewBg)
                    .setBackgroundColor(activity.getColorCompat(com.torvinor.imagepicker.R.color.black_alpha30))
                activity.findViewById<ImageView>(R.id.ivBg).setImageDrawable(
                    WallpaperManager.getInstance(activity).drawable,
                )
            } catch (e: Exception) {
                activity.updateBgOverlay()
            }
        }
    }
}
