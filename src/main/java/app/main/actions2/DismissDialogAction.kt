/*
 * Shared, stateless dialog callback that only dismisses the dialog it receives.
 */
package app.main.actions2

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogAction : (MaterialDialog) -> Unit {

    override fun invoke(it: MaterialDialog) {
        it.dismiss()
    }
}
