/*
 * Shows a one-step TapTargetView guide pointing at the ivEndDate2StartDate icon. When the sequence
 * ends, it hides the host's end-date section after a 300 ms delay. Because it is a () -> Unit, it
 * runs when the instance is called.
 */
package app.day.modify.listener

import android.os.Handler
import android.widget.ImageView
import app.calendar.events.DialogCallbackAdapter
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.remember.R as RememberR

class CloseEndDateTip(
    private val dayModify: DayModifyAy
) : () -> Unit {
    override fun invoke() {
        val onSequenceEnd: () -> Unit = {
            Handler().postDelayed(
                {
                    dayModify.setEndDateVisible(false)
                },
                300L
            )
        }
        val sequence = TapTargetSequence(dayModify)
        val target: TapTarget = TapTarget.forView(
            dayModify.findViewById<ImageView>(RememberR.id.ivEndDate2StartDate),
            dayModify.getString(R.string.module_guild_day_modify_two),
            null
        )
        target.targetRadius(16)
        // Not cancelable, so tapping outside the target does not dismiss the guide.
        target.cancelable(false)
        sequence.targets(target)
        sequence.listener(DialogCallbackAdapter(onSequenceEnd))
        sequence.start()
    }
}
