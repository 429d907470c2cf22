/*
 * Saves the finger lock switch state into the app's shared settings each time the switch changes.
 */
package app.remember.setting.click

import android.widget.CompoundButton
import com.torvinor.remember.ui.setting.SettingAy

class FingerLockListener(val activity: SettingAy) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // This also fires on programmatic setChecked calls.
        activity.repository.editAppShare {
            fingerLock = isChecked
        }
    }
}
