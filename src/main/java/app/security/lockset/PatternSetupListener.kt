/*
 * Runs the two-step setup of a new gesture lock. The first valid pattern is kept in
 * activity.pattern and the view is cleared for a confirming draw; the second is put in
 * activity.firstPattern and compared with it. A matching pair is saved through SaveGestureLock,
 * then RESULT_OK is set and the activity goes back; a mismatch marks the view wrong. The
 * activity's pattern fields carry the state between draws.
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

class PatternSetupListener(private val activity: LockSetAy) : PatternLockViewListener {

    override fun onStarted() {
        this.logD("Pattern drawing started", activity.pageName)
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
        // A string shorter than four characters is rejected before either step, so a short draw
        // never becomes the first pattern.
        if (patternStr.length < 4) {
            // 至少连4个点
            activity.findViewById<PatternLockView>(AppR.id.lockView).setViewMode(PatternLockView.PatternViewMode.WRONG)
            activity.findViewById<TextView>(AppR.id.tvTip).text = (activity.getString(R.string.module_security_gesture_lock_set_line_4))
            activity.findViewById<TextView>(AppR.id.tvTip).setTextColor(activity.getColorCompat(R.color.colorWaringLight))
        } else {
            // activity.pattern being blank marks the first draw; once it is set, every later draw
            // is treated as the confirmation.
            if (activity.pattern.isBlank()) {
                activity.findViewById<TextView>(AppR.id.tvTip).text = (activity.getString(R.string.module_security_gesture_lock_set_confirm))
                activity.pattern = patternStr
                activity.findViewById<PatternLockView>(AppR.id.lockView).clearPattern()
            } else {
                activity.firstPattern = patternStr
                // On a mismatch activity.pattern is kept, so the next draw is again compared with
                // the first one, e.g. draw A, then B fails, then A succeeds and is saved.
                if (activity.pattern != activity.firstPattern) {
                    activity.findViewById<PatternLockView>(AppR.id.lockView).setViewMode(PatternLockView.PatternViewMode.WRONG)
                    activity.findViewById<TextView>(AppR.id.tvTip).text = (activity.getString(R.string.module_security_gesture_lock_set_2_pwd_wrong))
                } else {
                    LockSetAy.repositoryOf(activity).editAppShare(SaveGestureLock(patternStr))
                    activity.setResult(Activity.RESULT_OK)
                    activity.onBackPressed()
                }
            }
        }
    }

    override fun onCleared() {
        this.logD("Pattern has been cleared", activity.pageName)
    }
}
