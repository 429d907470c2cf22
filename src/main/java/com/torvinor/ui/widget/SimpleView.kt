/*
 * Builds a StateListDrawable of three GradientDrawables and sets it as the background whenever the
 * corner or a colour changes. The colour arrays hold the normal, pressed and disabled colours at
 * indexes 0, 1 and 2. They start transparent, so an unconfigured view shows no shape.
 */
package com.torvinor.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view drawn on a rounded shape whose fill and border colours follow its state: normal,
 * pressed and disabled.
 */
class SimpleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val bgColors = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT)
    private val borderColors = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT)

    /**
     * Corner radius in dp.
     */
    var corner: Float = 4f
        set(value) {
            field = value
            updateBackground()
        }

    init {
        gravity = Gravity.CENTER
        updateBackground()
    }

    fun setBgColor(color: Int) {
        setBgColor(color, color, color)
    }

    fun setBgColor(normal: Int, pressed: Int, disabled: Int) {
        bgColors[0] = normal
        bgColors[1] = pressed
        bgColors[2] = disabled
        updateBackground()
    }

    fun setBorderColor(normal: Int, pressed: Int, disabled: Int) {
        borderColors[0] = normal
        borderColors[1] = pressed
        borderColors[2] = disabled
        updateBackground()
    }

    private fun shape(index: Int) = GradientDrawable().apply {
        // Converts the corner from dp to pixels. For example, 4 dp at density 2.75 gives an 11 px
        // radius.
        cornerRadius = corner * resources.displayMetrics.density
        setColor(bgColors[index])
        // The border is one dp truncated to whole pixels, with a minimum of 1. Density 2.75 gives
        // 2 px, and 0.75 gives 1 px.
        setStroke((resources.displayMetrics.density).toInt().coerceAtLeast(1), borderColors[index])
    }

    private fun updateBackground() {
        background = StateListDrawable().apply {
            // StateListDrawable uses the first matching entry, so the disabled state comes before
            // pressed. The empty state set matches anything, so it goes last as the normal look.
            addState(intArrayOf(-android.R.attr.state_enabled), shape(2))
            addState(intArrayOf(android.R.attr.state_pressed), shape(1))
            addState(intArrayOf(), shape(0))
        }
    }
}
