/*
 * Wraps the platform PopupWindow so that it fills the screen, takes focus, may draw outside the
 * screen edges and closes on an outside tap or the back key. Background handling runs through
 * setOutsideTouchable: a drawable passed to setBackgroundDrawable is only remembered, and the
 * platform gets it only while outside touches are on.
 */
package com.torvinor.ui.core

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import app.ui.popup.BackKeyListener
import com.torvinor.ui.R

/**
 *@描述 PopUpWindow基类
 */
open class BasePopupWindow(private val context: Context): PopupWindow() {

    /**
     * Kept here rather than in the platform popup, so it survives while outside touches are off
     * and can be pushed again later.
     */
    private var background : Drawable? = null

    init {
        animationStyle = R.style.MyPopUpWindow
        height = WindowManager.LayoutParams.MATCH_PARENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true
        isClippingEnabled = false
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun setBackgroundDrawable(background: Drawable) {
        this.background = background
        // Calls the overridden setOutsideTouchable with the current value, so a newly remembered
        // drawable reaches the platform only when outside touches are on.
        isOutsideTouchable = isOutsideTouchable
    }

    override fun setContentView(contentView: View?) {

        contentView?.run {

            // Inside run, this is the content view; it is measured with width AT_MOST 0 and a raw
            // height spec of 0 (UNSPECIFIED) before it is handed to the popup. A null view does
            // nothing and keeps the old content.
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST), 0)
            super.setContentView(contentView)

            // These act on the content view, not the popup, so it can take focus and get key
            // events for the listener below.
            isFocusable = true
            isFocusableInTouchMode = true

            // closes the popup on the back key
            setOnKeyListener(BackKeyListener(this@BasePopupWindow))

        }

    }

    override fun setOutsideTouchable(touchable: Boolean) {
        super.setOutsideTouchable(touchable)
        if (touchable) {
            // A transparent fallback is made once and reused, so outside taps work even if no
            // drawable was ever set.
            if (background == null) background = ColorDrawable(Color.TRANSPARENT)
            super.setBackgroundDrawable(background)
        } else {
            super.setBackgroundDrawable(null)
        }
    }

    override fun showAsDropDown(anchor: View) {
        super.showAsDropDown(anchor)
    }


    override fun showAtLocation(parent: View, g: Int, x: Int, y: Int) {
        super.showAtLocation(parent, g, x, y)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

}
