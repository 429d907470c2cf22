/*
 * Shows the system wallpaper as the activity background, under a translucent black overlay, on the
 * UI thread. If any step throws, the activity's updateBackground is called instead.
 */
package app.renreza.click

import android.app.WallpaperManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat.getColor
import com.torvinor.imagepicker.R
import com.torvinor.remember.ui.day.life.RenreZaBarAy

class WallpaperBackgroundLoader(private val activity: RenreZaBarAy) : () -> Unit {

    override fun invoke() {
        // runOnUiThread runs the applier at once when already on the UI thread and otherwise posts
        // it.
        activity.runOnUiThread(WallpaperApplier(activity))
    }

    class WallpaperApplier(private val activity: RenreZaBarAy) : () -> Unit {

        override fun invoke() {
            try {
                // 设置蒙层
                activity.backgroundView.setBackgroundColor(getColor(activity, R.color.black_alpha30))
                // 设置背景
                val wpManager = WallpaperManager.getInstance(activity)
                // A null drawable simply clears the image view.
                val wpDrawable: Drawable? = wpManager.drawable
                (activity.ivBg.value as ImageView).setImageDrawable(wpDrawable)
            } catch (e: Exception) {
                // An exception thrown after the overlay was set leaves that overlay color applied
                // when updateBackground runs.
                activity.updateBackground()
            }
        }
    }
}
