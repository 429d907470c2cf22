package common.ui.ktx

import android.app.Activity
import app.main.ActivityStack

/** Finishes every open activity but [current], e.g. after a new stack was started from it. */
fun finishPreviousActivities(current: Activity) {
    ActivityStack.activities.filter { it != current }.forEach { it.finish() }
}
