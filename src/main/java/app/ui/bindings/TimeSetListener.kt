/*
 * Forwards the picked time to the callback as hourOfDay (0–23) and minute.
 */
package app.ui.bindings

import android.app.TimePickerDialog
import android.widget.TimePicker

internal class TimeSetListener(private val callback: (Int, Int) -> Unit) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        callback.invoke(hourOfDay, minute)
    }
}
