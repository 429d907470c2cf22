/*
 * Lets the user choose how a repeating day stops: after a number of repeats, on a date, or never.
 * A first list dialog picks the mode. The count mode opens a second number list, and the date mode
 * hands off to the host's date picker. The count and never modes write recycle_end_num and
 * recycle_end_date on the shared DayDTO and then ask the host to redraw the label. Clicks are
 * debounced for 600 ms by a flag shared by reference.
 */
package app.day.modify.listener

import android.view.View
import app.color.RecycleType
import app.util.AppUtils
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecycleEndClickListener(
    private val view: View,
    private val busy: Ref.BooleanRef,
    intervalMillis: Long,
    private val host: DayModifyAy,
    private val dayDto: DayDTO
) : View.OnClickListener {
    override fun onClick(clickedView: View?) {
        MainScope().launch {
            // Ignore clicks while the previous one is still within its debounce window
            if (busy.element) {
                return@launch
            }
            val title = host.getString(R.string.module_day_modify_recycle_end)
            val items = listOf(
                host.getString(R.string.module_day_modify_recycle_end_4_num),
                host.getString(R.string.module_day_modify_recycle_end_4_date),
                host.getString(R.string.module_day_modify_recycle_end_never)
            )
            AppUtils.showListDialog(host, title, items) { _, which, _ ->
                when (which) {
                    0 -> {
                        host.getString(R.string.module_day_modify_recycle_end_never)
                        val endTitle = host.getString(R.string.module_day_modify_recycle_end_num)
                        val source = mutableListOf<String>()
                        // Daily repeats offer counts from 1 to 365; any other recycle type offers
                        // 1 to 60.
                        val limit = if (dayDto.recycle == RecycleType.DAY.code) {
                            365
                        } else {
                            60
                        }
                        for (i in 1..limit) {
                            source.add("$i")
                        }
                        AppUtils.showListDialog(host, endTitle, source) { _, _, text ->
                            val limit2 = if (dayDto.recycle == RecycleType.DAY.code) {
                                365
                            } else {
                                60
                            }
                            val value = text.toString().toInt()
                            // Clamps the picked number to the same limit. The list only holds
                            // 1..limit, so the value passes through unchanged: picking "30" stores
                            // 30.
                            dayDto.recycle_end_num = if (value <= limit2) {
                                value
                            } else {
                                limit2
                            }
                            // Clearing the date keeps the two end modes exclusive, so only the
                            // count applies.
                            dayDto.recycle_end_date = ""
                            host.refreshRecycleEndText(dayDto)
                        }
                    }
                    1 -> host.showRecycleEndDatePicker(dayDto)
                    2 -> {
                        // The never option is stored as a zero count with an empty date.
                        dayDto.recycle_end_num = 0
                        dayDto.recycle_end_date = ""
                        host.refreshRecycleEndText(dayDto)
                    }
                }
            }
            // Set after the dialog is shown rather than after a choice, so the 600 ms window
            // starts when the dialog opens.
            busy.element = true
            delay(600L)
            busy.element = false
        }
    }
}
