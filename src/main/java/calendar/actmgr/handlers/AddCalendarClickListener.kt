/*
 * Handles a tap on the add button by opening a text input dialog, capped at 20 characters, for a
 * calendar name. The entered text goes to AddOneCoroutine through the view model's launchTask. The
 * shared running flag turns away further taps for 600 ms after each accepted one.
 */
package calendar.actmgr.handlers

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.lab.calendar.CalendarActMgrAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showInputDialog

class AddCalendarClickListener(
    private val view: View,
    private val running: BooleanRef,
    debounceDelay: Long,
    private val calendarActivity: CalendarActMgrAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            // ignore clicks while the previous one is still being debounced
            if (running.element) {
                return@launch
            }
            calendarActivity.showInputDialog(
                title = calendarActivity.getString(R.string.module_lab_calendar_act_mgr_add),
                hint = calendarActivity.getString(R.string.module_lab_calendar_act_mgr_input_name),
                maxLength = 20
            ) { materialDialog, charSequence ->
                val title = charSequence.toString()
                val vm = calendarActivity.viewModel
                vm.launchTask { AddOneCoroutine(vm, title)() }
            }
            // With taps at 0 ms and 300 ms, the second finds the flag still true and returns,
            // while a tap at 700 ms finds it cleared again.
            running.element = true
            delay(600)
            running.element = false
        }
    }
}
