package common.util.ktx

import android.graphics.drawable.GradientDrawable
import android.view.View
import app.ui.effect.ImageParams

/** Gives the view a background of the params' colour with rounded corners. */
fun View.setShapeBackground(params: ImageParams) {
    background = GradientDrawable().apply {
        setColor(params.width)
        cornerRadius = params.aspectRatio.toFloat()
    }
}
