/*
 * A function object that sets the special-reminder text view from a day-count string: null or
 * blank shows the "none" string, anything else shows the value followed by the singular day unit.
 */
package app.day.modify.listener

import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO

//更新特殊提醒天数的显示文本
class RemindSpecialValueUpdater (val activity: DayModifyAy, val dayDto: DayDTO):(String?)->Unit{
    override fun invoke(it: String?) {
        if(it.isNullOrBlank()){
            activity.findViewById<TextView>(com.torvinor.remember.R.id.tvRemindSpecialValue).text=activity.getString(R.string.module_setting_reminder_day_special_none)
        }else{
            // For "3" the label becomes "3 " plus the unit string.
            activity.findViewById<TextView>(com.torvinor.remember.R.id.tvRemindSpecialValue).text="$it"+" ${activity.getString(R.string.module_num_format_day_singular)}"
        }
    }

}
