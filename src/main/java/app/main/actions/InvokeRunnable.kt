/*
 * Adapts a Kotlin lambda to Runnable; each run calls the wrapped action once.
 */
package app.main.actions

class InvokeRunnable(val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }
}
