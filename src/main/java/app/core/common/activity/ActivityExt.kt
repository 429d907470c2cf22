package app.core.common.activity

import android.app.Activity

/** True while [activity] is neither finishing nor destroyed, so its views can still show things. */
fun isActivityAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
