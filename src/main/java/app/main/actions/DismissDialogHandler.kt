/*
 * Stateless dialog button action that only dismisses the dialog it is given.
 */
package app.main.actions

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogHandler : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }

}
