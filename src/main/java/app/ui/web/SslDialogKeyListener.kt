package app.ui.web

import android.content.DialogInterface
import android.view.KeyEvent
import android.webkit.SslErrorHandler

/**
 * Lets BACK on the SSL error dialog cancel the load instead of leaving the handler pending.
 */
internal class SslDialogKeyListener(private val handler: SslErrorHandler) : DialogInterface.OnKeyListener {

    override fun onKey(
        dialog: DialogInterface,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Acting only on key up keeps one press from being handled twice.
        return if (event.action != KeyEvent.ACTION_UP) {
            // Ignore all events but KeyUp
            false
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancel if BACK is pressed
            handler.cancel()
            dialog.dismiss()
            true
        } else false
        // Ignore all other keys
    }

}
