/*
 * Shows a dialog for choosing the repeat count of a recurring day, writes the choice into the DTO
 * and refreshes the count label with the activity's buildRecycleText. The shared BooleanRef
 * debounces clicks for 600 ms.
 */
package app.day.modify.listener

import android.view.View
import android.widget.TextView
import app.color.RecycleType
import app.ui.dialog.showSingleChoiceDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef

class RecycleNumClickListener(val view: View, val busyFlag: BooleanRef, time: Long, val activity: DayModifyAy, val dayDto: DayDTO):View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            //防抖
            if(!busyFlag.element){
                //每个条目功能
                val title=activity.getString(R.string.module_day_modify_recycle_num)
                val ls = arrayListOf<String>().apply {
                    // Options run 1..365 when recycle is RecycleType.DAY.code, otherwise 1..60;
                    // the entry for count i sits at index i-1.
                    for(i in 1..if (dayDto.recycle== RecycleType.DAY.code) 365 else 60){
                        add("$i")
                    }
                }
                // The stored count is 1-based and the dialog index 0-based, so count 5 preselects
                // index 4; a null count preselects the first entry, count 1.
                activity.showSingleChoiceDialog(title, ls,dayDto.recycle_num?.minus(1)?:0, {
                        _, position, _ ->
                    dayDto.recycle_num = position+1
                    activity.findViewById<TextView>(com.torvinor.remember.R.id.tvRecycleNumValue).text=activity.buildRecycleText(dayDto)
                })
                //防抖
                busyFlag.element = true
                delay(600)
                busyFlag.element = false
            }
        }
    }
}
