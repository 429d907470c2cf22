package app.main

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Adapts a no-argument callback to a MaterialDialog listener, ignoring its argument.
 */
class UpdatePositiveAction(private val positiveClick: () -> Unit) :
    (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        positiveClick.invoke()
    }
}
