/*
 * Holds live activities in creation order, added and removed by ActivityTracker, and applies
 * finish or recreate to all of them.
 */
package app.main

import android.app.Activity
import java.util.Stack

object ActivityStack   {

    val activities = Stack<Activity>()

    fun finishAll() {
        activities.forEach {
            it.finish()
        }
    }

    fun isTop(activity : Activity) : Boolean{
        return activities.peek() == activity
    }

    fun recreateAll() {
        activities.forEach {
            it.recreate()
        }
    }
}
