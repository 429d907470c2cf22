/*
 * Handles fingerprint results on the lock activity. A match vibrates if allowed, tints the
 * fingerprint icon with the pass color and cancels identification, then either reopens the main
 * screen or returns RESULT_OK, depending on backHome. A mismatch tints the icon as a warning and
 * reports the count; a failure cancels identification and clears the tint.
 */
package app.security.lockset

import android.app.Activity
import android.os.Handler
import android.widget.ImageView
import app.festival.FingerprintHelper
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.remember.helper.VibratorController
import com.torvinor.remember.ui.security.lockset.LockSetAy
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint
import com.torvinor.remember.R as AppR
import common.ktx.view.getColorCompat
import lib.util.ext.showStyled
import com.google.android.material.snackbar.Snackbar

class FingerprintCallback(
    private val activity: LockSetAy,
    private val controller: VibratorController
) : BaseFingerprint.IdentifyListener {

    override fun onFailed(isDeviceLocked: Boolean) {
        FingerprintHelper.cancel()
        Snackbar.make(activity.contentView, activity.getString(R.string.module_security_fingerprint_wrong_2_drawn), Snackbar.LENGTH_SHORT).showStyled()
        activity.findViewById<ImageView>(AppR.id.ivFingerPrint).clearColorFilter()
    }

    override fun onSucceed() {
        controller.vibrateIfAllowed()
        activity.findViewById<ImageView>(AppR.id.ivFingerPrint).setColorFilter(activity.getColorCompat(R.color.colorPass))
        FingerprintHelper.cancel()
        // With backHome set, initDone is reset before routing to /main3, and this activity
        // finishes 100 ms later through a handler on the current thread's looper; otherwise it
        // returns RESULT_OK to its caller at once.
        if (activity.backHome) {
            AppData.initDone = false
            Metro.with(activity).path("/main3").go()
            Handler().postDelayed({ activity.finish() }, 100L)
        } else {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Unlike onFailed, nothing is cancelled here; failCount is passed to the message as a string.
     */
    override fun onNotMatch(failCount: Int) {
        activity.findViewById<ImageView>(AppR.id.ivFingerPrint).setColorFilter(activity.getColorCompat(R.color.colorWaringLight))
        Snackbar.make(activity.contentView, activity.getString(R.string.module_security_fingerprint_wrong, "$failCount"), Snackbar.LENGTH_SHORT).showStyled()
    }

    /**
     * Same reset as onFailed, without a message.
     */
    override fun onStartFailedByDeviceLocked() {
        FingerprintHelper.cancel()
        activity.findViewById<ImageView>(AppR.id.ivFingerPrint).clearColorFilter()
    }
}
