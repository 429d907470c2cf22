/*
 * Dismisses the wrapped popup on every back key event, down and up alike, and returns true; other
 * keys return false so they pass on.
 */
package app.ui.popup

import android.view.KeyEvent
import android.view.View
import com.torvinor.ui.core.BasePopupWindow

internal class BackKeyListener constructor(private val popupWindow: BasePopupWindow) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popupWindow.dismiss()
            return true
        }

        return false
    }
}
