/*
 * Writes each switch change straight into the app's shared settings through the settings DAO; the
 * activity passed in is not kept.
 */
package app.remember.setting.click.widget

import android.widget.CompoundButton
import app.repository.Repositories
import com.torvinor.remember.ui.setting.widget.SettingWidgetAy

/** Saves the "exclude from recents" switch as excludeFromRecentTask. */
class RemoveFromTaskCheckedChangeListener(activity: SettingWidgetAy) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Runs on every toggle, so the stored value follows the switch.
        Repositories.instance.getSettingsDao().editAppShare {
            excludeFromRecentTask = isChecked
        }
    }
}
