/*
 * Checks a drawn pattern against the stored gesture lock and, on a match, removes the lock. While
 * drawing it resets the tip color and shows a release prompt; on completion the pattern becomes a
 * string, rejected below four characters, then compared with the gestureLock loaded from the
 * repository. A match clears the locks, sets RESULT_OK and goes back; a mismatch marks the view
 * wrong and shows a warning tip.
 */
package app.security.lockset

import android.app.Activity
import android.widget.TextView
import app.util.AppUtils
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.security.lockset.LockSetAy
import com.torvinor.remember.R as AppR
import common.ktx.view.getAttrColor
import common.ktx.view.getColorCompat
import common.util.ext.logD

class PatternCheckListener(private val activity: LockSetAy) : PatternLockViewListener {

    override fun onStarted() {
        this.logD("Pattern drawing started", activity.pageName)
        // Each new drawing restores the normal tip color, undoing the warning color a previous
        // wrong attempt left.
        activity.findViewById<TextView>(AppR.id.tvTip).setTextColor(activity.getAttrColor(R.attr.colorPrimaryText))
    }

    override fun onProgress(progressPattern: List<PatternLockView.Dot>) {
        // the pattern itself is the lock secret and is kept out of the log
        this.logD("Pattern progress", activity.pageName)
        activity.findViewById<TextView>(AppR.id.tvTip).text = (activity.getString(R.string.module_security_gesture_lock_set_release_finger))
    }

    override fun onComplete(pattern: List<PatternLockView.Dot>) {
        this.logD("Pattern complete", activity.pageName)
        val patternStr = AppUtils.patternToString(activity.findViewById(AppR.id.lockView), pattern)
        if (patternStr.length < 4) {
            // 至少连4个点
            activity.findViewById<PatternLockView>(AppR.id.lockView).setViewMode(PatternLockView.PatternViewMode.WRONG)
            activity.findViewById<TextView>(AppR.id.tvTip).text = (activity.getString(R.string.module_security_gesture_lock_set_line_4))
            activity.findViewById<TextView>(AppR.id.tvTip).setTextColor(activity.getColorCompat(R.color.colorWaringLight))
        } else {

            // The settings are read at completion time, not when the listener is made, so the
            // current stored value is compared.
            if (patternStr == LockSetAy.repositoryOf(activity).loadAppShare().gestureLock) {
                // ClearGestureLock also turns fingerprint lock off, so releasing the gesture
                // disables both.
                LockSetAy.repositoryOf(activity).editAppShare(ClearGestureLock)
                activity.setResult(Activity.RESULT_OK)
                activity.onBackPressed()
            } else {
                activity.findViewById<PatternLockView>(AppR.id.lockView).setViewMode(PatternLockView.PatternViewMode.WRONG)
                activity.findViewById<TextView>(AppR.id.tvTip).text = (activity.getString(R.string.module_security_gesture_lock_set_draw_2_wrong))
                activity.findViewById<TextView>(AppR.id.tvTip).setTextColor(activity.getColorCompat(R.color.colorWaringLight))
            }

        }
    }

    override fun onCleared() {
        this.logD("Pattern has been cleared", activity.pageName)
    }
}
