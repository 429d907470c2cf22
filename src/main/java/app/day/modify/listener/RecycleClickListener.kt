/*
 * Lets the user choose how a day repeats by showing a single-choice dialog of five recurrence
 * options on click. Applying the selection is left to RecycleOptionCallback. A shared BooleanRef
 * ignores clicks for 600 ms after the dialog is shown.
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

class RecycleClickListener(val view: View, val busyFlag: BooleanRef, time: Long, val activity: DayModifyAy, val dayDto: DayDTO):View.OnClickListener {
    override fun onClick(view: View?) {
        // MainScope dispatches on the main thread, so the coroutines from separate clicks run one
        // at a time there.
        MainScope().launch {
            //防抖
            if(!busyFlag.element){
                //每个条目功能
                val ls = arrayListOf(activity.getString(R.string.module_day_modify_recycle_none),
                        activity.getString(R.string.module_day_modify_recycle_year),
                        activity.getString(R.string.module_day_modify_recycle_month),
                        activity.getString(R.string.module_day_modify_recycle_week),
                        activity.getString(R.string.module_day_modify_recycle_day))
                // dayDto.recycle is used directly as the preselected index, so the option order
                // above (none, year, month, week, day) must line up with the stored recycle
                // values.
                activity.showSingleChoiceDialog(activity.getString(R.string.module_day_modify_recycle), ls,dayDto.recycle,
                    RecycleOptionCallback(activity,dayDto)
                )
                //防抖
                busyFlag.element = true
                delay(600)
                busyFlag.element = false
            }
        }
    }
}
