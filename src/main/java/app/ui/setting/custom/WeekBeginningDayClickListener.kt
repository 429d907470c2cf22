/*
 * Lets the user choose the first day of the week from a single-choice dialog and applies the
 * choice across the app. The dialog preselects the value from WeekBeginningDayGetter. A different
 * selection is saved to settings, shown in the tvWeekBeginningDayValue label and announced to the
 * calendar widget by broadcast. Clicks share the busy flag and 600 ms hold of the other setting
 * listeners.
 */
package app.ui.setting.custom

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.custom.CustomSettingAy
import com.torvinor.remember.widgets.calendar_lunar.LunarCalendarWidget
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showSingleChoiceDialog

class WeekBeginningDayClickListener(
    private val view: View,

    private val busy: BooleanRef,

    delay: Long,

    private val weekDays: ArrayList<String>,

    private val dayGetter: WeekBeginningDayGetter,

    private val activity: CustomSettingAy
) : View.OnClickListener
{
    override fun onClick(view: View?)
    {
        MainScope().launch {
            // Ignore clicks while the previous one is still being handled
            if (busy.element)
                return@launch

            activity.apply {
                this.showSingleChoiceDialog(getString(R.string.module_setting_week_beginning_day),
                    weekDays, dayGetter(),
                    { _, weekCode: Int, _ ->
                        if (weekCode != dayGetter()) {
                            settingsData.editAppShare {
                                weekBeginningDay = weekCode
                            }
                            findViewById<TextView>(com.torvinor.remember.R.id.tvWeekBeginningDayValue).apply {
                                // weekCode serves both as the stored value and as the index into
                                // weekDays, so weekDays must be ordered by week code.
                                text = weekDays[weekCode]
                            }
                            // Let both calendar widgets redraw with the new first day of the week
                            val context = this
                            val intent = Intent(context, LunarCalendarWidget::class.java)
                            intent.action = "com.example.android.monthcalendarwidget.action.RESET_MONTH"
                            context.sendBroadcast(intent)
                            val lunarIntent = Intent(context, LunarCalendarWidget::class.java)
                            lunarIntent.action = "com.example.android.monthcalendarwidget.action.RESET_MONTH"
                            context.sendBroadcast(lunarIntent)
                        }
                    }
                )
            }

            // Keep the guard set for 600 ms to swallow repeated clicks
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
