/*
 * Writes the switch's checked state to the fingerLock field of the app share settings whenever it
 * changes.
 */
package app.setting.click

import android.widget.CompoundButton
import com.torvinor.remember.ui.setting2.Setting2Ay

class FingerLockListener(
    val settings: Setting2Ay
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        settings.settings.editAppShare {
            fingerLock = isChecked
        }
    }
}
