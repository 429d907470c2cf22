package common.util.ktx

private var lastPressTime = 0L

/**
 * A press that follows the last one within [interval] ms runs [second]; any other press runs
 * [first] (e.g. "press again to exit", then exit).
 */
fun runDelayed(first: () -> Unit, second: () -> Unit, interval: Long) {
    val now = System.currentTimeMillis()
    if (now - lastPressTime < interval) {
        second()
    } else {
        lastPressTime = now
        first()
    }
}
