/*
 * Opens a time picker seeded from the day's reminder_time, or from 08:00 when it is null. The
 * picked time is written back as zero-padded HH:mm to both the DayDTO and the tvRemindTimeValue
 * label. Clicks within 600 ms of the previous one are dropped via a busy flag shared by reference.
 */
package app.day.modify.listener

import android.view.View
import android.widget.TextView
import app.util.AppUtils
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReminderTimeClickListener(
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
            val currentTime = dayDto.reminder_time ?: "08:00"
            // Expects colon-separated text, for example "07:30", which gives hour 7 and minute 30.
            val parts = currentTime.split(":")
            val hour = parts[0].toInt()
            val minute = parts[1].toInt()
            AppUtils.showTimePicker(
                context = host,
                hour = hour,
                minute = minute
            ) { h, m ->
                val hourText = if (h < 10) "0$h" else "$h"
                // Pads each part to two digits, so h=7 and m=5 become "07:05".
                val minuteText = if (m < 10) "0$m" else "$m"
                val timeText = "$hourText:$minuteText"
                val tvTimeValue = host.findViewById<TextView>(R.id.tvRemindTimeValue)
                tvTimeValue.text = timeText
                dayDto.reminder_time = timeText
            }
            busy.element = true
            delay(600L)
            busy.element = false
        }
    }
}
