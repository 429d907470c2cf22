/*
 * On click, shows a two-option dialog for the reminder mode and leaves applying the choice to
 * ReminderModeCallback. A shared BooleanRef, set after the dialog is shown and cleared 600 ms
 * later, makes repeated clicks in that window do nothing.
 */
package app.day.modify.listener

import android.view.View
import app.ui.dialog.showSingleChoiceDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef

class ReminderModeClickListener(val view: View, val busyFlag: BooleanRef, time: Long, val activity: DayModifyAy, val dayDto: DayDTO):View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            //防抖
            if(!busyFlag.element){
                //每个条目功能
                val title=activity.getString(R.string.module_setting_reminder_day_mode)
                val ls = arrayListOf(activity.getString(R.string.module_setting_reminder_day_mode_tip_1),
                        activity.getString(R.string.module_setting_reminder_day_mode_tip_2))
                // reminder_mode is used as the list index, so a stored mode of 0 or 1 preselects
                // the matching entry; null preselects the first option.
                activity.showSingleChoiceDialog(title, ls,dayDto.reminder_mode?:0,
                    ReminderModeCallback(activity,dayDto)
                )
                //防抖
                busyFlag.element = true
                delay(600)
                busyFlag.element = false
            }
        }
    }
}
