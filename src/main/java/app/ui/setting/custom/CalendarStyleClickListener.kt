/*
 * Lets the user pick the calendar picker style from a single-choice dialog, using the same shared
 * busy flag and 600 ms hold as the other setting listeners. The dialog preselects the style index
 * stored in app settings. A choice writes that index back through editAppShare and then passes it
 * to CalendarStyleTextUpdater so the visible label follows.
 */
package app.ui.setting.custom

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.custom.CustomSettingAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showSingleChoiceDialog

class CalendarStyleClickListener(
    private val view: View,

    private val busy: BooleanRef,

    delay: Long,

    private val calendarStyles: ArrayList<String>,

    private val styleUpdater: CalendarStyleTextUpdater,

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
                this.showSingleChoiceDialog(getString(R.string.module_lab_gregorian_calendar_picker_style),
                    calendarStyles,
                    settingsData.loadAppShare().calendarPickerStyle,
                    { _, which: Int, _ ->
                        settingsData.editAppShare {
                            calendarPickerStyle = which
                        }
                        styleUpdater(
                            which
                        )
                    },
                )
            }

            // Keep the guard set for 600 ms to swallow repeated clicks
            busy.element = true
            delay(600)
            busy.element = false
        }
    }
}
