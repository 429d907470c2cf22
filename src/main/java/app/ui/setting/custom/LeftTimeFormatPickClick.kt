/*
 * Opens a single-choice dialog of left-time formats with the current one preselected. When the
 * user picks one, the chosen text is shown in the settings screen, a format code is saved to the
 * app preferences, and a refresh task is scheduled for 300 ms later. Repeat taps are blocked for
 * 600 ms through the shared BooleanRef.
 */
package app.ui.setting.custom

import android.os.Handler
import android.view.View
import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.custom.CustomSettingAy
import com.torvinor.repository.entity.dto.DayDTO
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.RefreshTask
import app.ui.dialog.showSingleChoiceDialog

class LeftTimeFormatPickClick(
    val view: View,
    val busy: BooleanRef,
    interval: Long,
    val options: ArrayList<String>,
    val provider: LeftDayFormatGetter,
    val settingAy: CustomSettingAy
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope().launch {
            // Ignore taps while the previous click is still being debounced
            if (busy.element) {
                return@launch
            }

            val title = settingAy.getString(R.string.module_day_modify_left_time_format_default)
            // The provider is called on each click, so the preselected entry is whatever the
            // getter returns at that moment.
            settingAy.showSingleChoiceDialog(title, options, provider()) { _, index, text ->
                val tvLeftTimeFormat = settingAy.findViewById<TextView>(com.torvinor.remember.R.id.tvLeftTimeFormatValue)
                tvLeftTimeFormat.text = text

                // The list position goes through DayDTO.leftDayFormatShow2OriginCode first, so the
                // stored value is that function's result and not the raw index.
                settingAy.settingsData.editAppShare { leftDayFormat = DayDTO.leftDayFormatShow2OriginCode(index) }
                // A no-argument Handler is bound to the current thread's looper, so the task runs
                // on that thread after the 300 ms delay.
                Handler().postDelayed(
                    RefreshTask.ACTION_0,
                    300L
                )
            }

            busy.element = true

            @Suppress("MagicNumber")
            delay(600L)

            busy.element = false
        }
    }
}
