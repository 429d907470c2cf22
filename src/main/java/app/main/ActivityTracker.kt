/*
 * Lifecycle callbacks that keep ActivityStack current, adding each created activity and removing
 * each destroyed one.
 */
package app.main

import android.app.Activity
import android.os.Bundle
import app.ui.lifecycle.BaseActivityCallbacks

class ActivityTracker : BaseActivityCallbacks() {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        ActivityStack.activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.activities.remove(activity)
    }
}
