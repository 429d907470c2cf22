/*
 * Drives the shared ProgressDialog from observed values. A DialogConfig shows the dialog with its
 * title, message and enabled flag. Null dismisses the dialog and cancels its job.
 */
package app.ui.bindings

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.dialog.DialogConfig
import app.ui.dialog.ProgressDialog

/**
 * dialog 帮助
 */
class DialogObserver<T>(private val activity: AppCompatActivity) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        // Values must be DialogConfig or null; any other type throws ClassCastException here.
        val config = it as DialogConfig?
        if (config == null) {
            try {
                try {
                    ProgressDialog.dialog?.dismiss()
                    ProgressDialog.job?.cancel()
                } catch (ignored: Exception) {
                }
            } finally {
                // This runs even if dismiss or cancel threw, so a later show starts from empty
                // static state.
                ProgressDialog.dialog = null
                ProgressDialog.messageView = null
                ProgressDialog.job = null
            }
        } else {
            ProgressDialog.show(activity, config.title, config.message, config.enabled)
        }
    }
}
