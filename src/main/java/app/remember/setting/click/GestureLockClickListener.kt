/*
 * Opens the lock screen at "/security/lock", choosing its mode by whether the saved app settings
 * hold a gesture lock; there is no debounce here.
 */
package app.remember.setting.click

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.SettingAy

class GestureLockClickListener constructor(clHolder: ConstraintLayout, context: SettingAy) : View.OnClickListener {
    val layout = clHolder
    val activity = context
    override fun onClick(view: View) {
        val gestureLock = activity.repository.loadAppShare().gestureLock
        // Null or blank means no gesture is saved, which gives mode 0 and go(0); otherwise mode 1
        // is used and go receives activity.requestRelease.
        if (gestureLock.isNullOrBlank()) {
            Metro.with(layout).path("/security/lock").put("mode", 0).go(0)
        } else {
            Metro.with(layout).path("/security/lock").put("mode", 1).go(activity.requestRelease)
        }
    }

}
