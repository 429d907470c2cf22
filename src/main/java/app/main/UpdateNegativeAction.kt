package app.main

import d.a.a.d_2

/**
 * Adapts a no-argument callback to a d_2 listener, ignoring its argument.
 */
class UpdateNegativeAction(private val negativeClick: () -> Unit) :
    (d_2) -> Unit {
    override fun invoke(dialog: d_2) {
        negativeClick.invoke()
    }
}
