package app.main.actions2

import d.a.a.d_2

/**
 * Shared dialog callback that does nothing but dismiss.
 */
object DismissDialogAction : (d_2) -> Unit {

    override fun invoke(it: d_2) {
        it.dismiss()
    }
}
