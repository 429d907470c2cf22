/*
 * Handles a pick in the app reminder-way dialog. When the picked index differs from the stored
 * appRemindWay, it saves the index and shows that item's label on the settings screen.
 */
package app.setting.reminder.callback

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting.notification.ReminderSettingAy

class AppRemindWaySelectListener(private val settingAy: ReminderSettingAy, private val items: ArrayList<String>) :
    (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(p1: MaterialDialog, p2: Int, p3: CharSequence) {
        settingAy.repository.loadAppShare().appRemindWay?.let {
            // A null stored way never matches, so the first pick is always saved.
            if(p2 == it) return
        }
        settingAy.repository.editAppShare {
            appRemindWay = p2
        }
        settingAy.findViewById<TextView>(R.id.tvAppRemindWayValue).text = items[p2]
    }
}
