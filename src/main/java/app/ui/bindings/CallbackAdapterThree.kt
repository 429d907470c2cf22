/*
 * Wraps a no-argument callback and runs it on every invocation.
 */
package app.ui.bindings

internal class CallbackAdapterThree(private val callback: () -> (Unit)) : () -> (Unit) {
    override fun invoke() {
        callback.invoke()
    }
}
