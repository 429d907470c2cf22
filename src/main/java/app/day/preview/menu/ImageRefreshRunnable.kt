/*
 * Runnable that makes the given image view visible when run.
 */
package app.day.preview.menu

import android.widget.ImageView
import app.ktx.visible

class ImageRefreshRunnable constructor(val imageView: ImageView) : Runnable {
    override fun run() {
        imageView.visible()
    }

}
