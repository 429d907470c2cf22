/*
 * Requests the "/security/lock" route through Metro, choosing the mode from whether a gesture lock
 * is stored.
 */
package app.setting.click

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting2.Setting2Ay

class GestureLockClickListener(private val layout: ConstraintLayout, private val activity: Setting2Ay) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.run {
            // A null or blank stored gesture means none is set, giving mode 0 with request code 0;
            // otherwise it is mode 1 with REQUEST_GESTURE_RELEASE.
            if (settings.loadAppShare().gestureLock.isNullOrBlank()) {
                Metro.with(layout).path("/security/lock").put("mode", 0).go(requestCode = 0)
            } else {
                Metro.with(layout).path("/security/lock").put("mode", 1).go(requestCode = REQUEST_GESTURE_RELEASE)
            }
        }
    }
}
