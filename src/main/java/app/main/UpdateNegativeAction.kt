package app.main

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Adapts a no-argument callback to a MaterialDialog listener, ignoring its argument.
 */
class UpdateNegativeAction(private val negativeClick: () -> Unit) :
    (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        negativeClick.invoke()
    }
}
