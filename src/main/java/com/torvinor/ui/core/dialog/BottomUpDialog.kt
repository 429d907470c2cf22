/*
 * Shows a BaseDialog docked at the bottom, with the bottom-to-up animation.
 */
package com.torvinor.ui.core.dialog

import android.view.Gravity
import com.torvinor.ui.R

abstract class BottomUpDialog: BaseDialog() {

    override fun getWindowAnimations(): Int = R.style.BottomToUpDialog


    override fun getGravity(): Int = Gravity.BOTTOM
}
