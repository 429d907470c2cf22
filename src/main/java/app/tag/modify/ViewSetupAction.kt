/*
 * Singleton function object that runs the setupView extension on a view.
 */
package app.tag.modify

import android.view.View
import app.common.util.setupView

object ViewSetupAction : (View) -> Unit {
    override fun invoke(view: View) {
        view.setupView()
    }

}
