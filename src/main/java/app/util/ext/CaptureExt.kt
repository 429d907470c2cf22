package app.util.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.Window

/** Draws the view as it shows in [window] (on the window's background) into a bitmap and hands it on. */
fun View.capture(window: Window, onCaptured: (Bitmap) -> Unit) {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    window.decorView.background?.let {
        val oldBounds = it.copyBounds()
        it.setBounds(0, 0, width, height)
        it.draw(canvas)
        it.bounds = oldBounds
    }
    draw(canvas)
    onCaptured(bitmap)
}
