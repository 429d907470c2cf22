/*
 * Unlocks the app when the drawn pattern matches the gesture lock in the AppSharePreDTO given at
 * construction. Drawing resets the tip color and shows a release prompt; on completion the pattern
 * becomes a string, strings under four characters are rejected, and others are compared with
 * lockDto.gestureLock. A match either restarts at the main screen or returns RESULT_OK, depending
 * on backHome, as the fingerprint callback does; a mismatch marks the view wrong and shows a
 * warning tip.
 */
package app.security.lockset

import android.app.Activity
import android.os.Handler
import android.widget.TextView
import app.util.AppUtils
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.security.lockset.LockSetAy
import com.torvinor.repository.entity.dto.AppSharePreDTO
import com.torvinor.remember.R as AppR
import common.ktx.view.getAttrColor
import common.ktx.view.getColorCompat
import common.util.ext.logD

class PatternVerifyListener(
    private val activity: LockSetAy,
    private val lockDto: AppSharePreDTO
) : PatternLockViewListener {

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
        if (patternStr.length < 4) {
            // 至少连4个点
            activity.findViewById<PatternLockView>(AppR.id.lockView).setViewMode(PatternLockView.PatternViewMode.WRONG)
            activity.findViewById<TextView>(AppR.id.tvTip).text = (activity.getString(R.string.module_security_gesture_lock_set_line_4))
            activity.findViewById<TextView>(AppR.id.tvTip).setTextColor(activity.getColorCompat(R.color.colorWaringLight))
        } else {
            // The compare uses the lockDto given at construction and does not reload settings,
            // unlike the check listener.
            if (patternStr == lockDto.gestureLock) {
                // With backHome set, initDone is reset and /main3 is opened before this activity
                // finishes 100 ms later; otherwise the caller gets RESULT_OK and the activity
                // finishes at once.
                if (activity.backHome) {
                    AppData.initDone = false
                    Metro.with(activity).path("/main3").go()
                    Handler().postDelayed({ activity.finish() }, 100L)
                } else {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            } else {
                // The wrong state and warning tip stay until onStarted resets the tip color on the
                // next draw.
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
