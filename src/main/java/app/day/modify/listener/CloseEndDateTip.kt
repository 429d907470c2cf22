package app.day.modify.listener

import android.os.Handler
import android.widget.ImageView
import app.calendar.events.DialogCallbackAdapter
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import d.f.a.c
import d.f.a.d
import d.f.a.e
import java.util.Collections
import com.torvinor.remember.R as RememberR

class CloseEndDateTip(
    private val dayModify: DayModifyAy
) : () -> Unit {
    override fun invoke() {
        // Hiding waits 300 ms after the callback fires. Handler() posts on the looper of the
        // thread that created it.
        val onSequenceEnd: () -> Unit = {
            Handler().postDelayed(
                {
                    dayModify.setEndDateVisible(false)
                },
                300L
            )
        }
        val sequence = d(dayModify)
        val target: c = e(
            dayModify.findViewById<ImageView>(RememberR.id.ivEndDate2StartDate),
            dayModify.getString(R.string.module_guild_day_modify_two),
            null
        )
        target.e = 16
        target.f = false
        Collections.addAll(sequence.b, target)
        sequence.d = DialogCallbackAdapter(onSequenceEnd)
        sequence.b()
    }
}
