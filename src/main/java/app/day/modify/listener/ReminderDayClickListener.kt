/*
 * Opens a dialog for choosing how many days in advance a reminder fires, from 0 to 365, and passes
 * the result to AdvancedDaysSelect together with the text shown for day 0. The shared BooleanRef
 * ignores clicks for 600 ms after the dialog opens.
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

//日程提醒提前天数选择
class ReminderDayClickListener(val view: View, val busyFlag: BooleanRef, time: Long, val activity: DayModifyAy, val dayDto: DayDTO):View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            //防抖
            if(!busyFlag.element){
                //每个条目功能
                val tip=activity.getString(R.string.module_setting_reminder_day_in_advance_today)
                val title=activity.getString(R.string.module_setting_reminder_day_in_advance)
                val ls = arrayListOf<String>().apply {
                    // Builds 366 entries: index 0 is the "today" tip text and index i is the
                    // number i, so the index equals the day count.
                    for (i in 0..365){
                        if(i==0){
                            add(tip)
                        }else{
                            add("$i")
                        }
                    }
                }
                // advanced_days doubles as the preselected index; null selects the "today" entry.
                activity.showSingleChoiceDialog(title, ls,dayDto.advanced_days?:0,AdvancedDaysSelect(
                    activity,tip,dayDto
                ))
                //防抖
                busyFlag.element = true
                delay(600)
                busyFlag.element = false
            }
        }
    }
}
