/*
 * On a click, opens a single-choice dialog of left-time formats with the current format
 * preselected by a LeftDayFormatGetter. A choice writes its label into the page's text view and
 * saves the matching stored code on the day. A shown flag blocks a repeat dialog for 600 ms after
 * each open.
 */
package app.day.modify.listener

import android.view.View
import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showSingleChoiceDialog

class LeftTimeFormatClickListener(
        val view: View,
        var shown: Boolean,
        id: Long,
        val formatItems: ArrayList<String>,
        val formatSelector: LeftDayFormatGetter,
        val activity: DayModifyAy,
        val day: DayDTO

) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // Returning early while the flag is set keeps a fast double tap from stacking two
            // dialogs.
            if (shown) return@launch

            activity.showSingleChoiceDialog(
                    activity.getString(R.string.module_day_modify_left_time_format),
                    formatItems,
                    formatSelector.invoke(),
                    { _, which, text: CharSequence ->
                        activity.findViewById<TextView>(com.torvinor.remember.R.id.tvLeftTimeFormat).text = text

                        // The dialog's position is turned back into the stored code, the reverse
                        // of the conversion LeftDayFormatGetter applies.
                        day.left_day_format = DayDTO.leftDayFormatShow2OriginCode(which)
                    }
            )

            // ignore further clicks for a short while
            shown = true
            delay(600L)
            shown = false
        }
    }
}
