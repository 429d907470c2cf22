/*
 * Puts the gesture-lock release title into a text view, using the activity's resources; pairs with
 * the set-title setter.
 */
package app.security.lockset

import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.security.lockset.LockSetAy

class GestureReleaseTitleSetter(private val activity: LockSetAy) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        view.text = activity.getString(R.string.module_security_gesture_lock_release)
    }

}
