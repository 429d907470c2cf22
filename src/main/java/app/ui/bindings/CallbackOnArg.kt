/*
 * Adapts a no-argument callback to a ViewEvent listener and ignores the event.
 */
package app.ui.bindings

import ui.event.ViewEvent

internal class CallbackOnArg(private val callback: () -> (Unit)) : (ViewEvent) -> Unit {
    override fun invoke(event: ViewEvent) {
        callback.invoke()
    }
}
