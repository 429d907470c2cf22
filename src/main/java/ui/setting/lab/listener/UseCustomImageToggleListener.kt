/*
 * Saves the switch's new checked state as useCustomImageUrl through the lab screen's database on
 * every toggle, without comparing it to the old value.
 */
package ui.setting.lab.listener

import android.widget.CompoundButton
import com.torvinor.remember.ui.setting.lab.LabAy

class UseCustomImageToggleListener(private val labAy: LabAy) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        labAy.database.editAppShare {
            useCustomImageUrl = isChecked
        }
    }
}
