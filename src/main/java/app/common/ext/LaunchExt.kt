package app.common.ext

import android.os.SystemClock
import common.util.ext.logD

private var launchBegin = 0L

/** Marks the start of the app's launch (the splash screen's onCreate). */
fun Any.onLaunchBegin() {
    launchBegin = SystemClock.elapsedRealtime()
}

/** Logs how long the launch took since [onLaunchBegin]. */
fun Any.onLaunchEnd() {
    logD("launch took ${SystemClock.elapsedRealtime() - launchBegin} ms")
}
