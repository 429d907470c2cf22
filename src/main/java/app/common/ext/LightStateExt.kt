package app.common.ext

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

/** A day of mourning shows its card in grey; any other day in colour. */
fun View.setLightState(isLightState: Boolean) {
    val paint = Paint().apply {
        if (isLightState) colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
    }
    setLayerType(if (isLightState) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_NONE, paint)
}
