/*
 * Opens a new MonthYearPickerDialog in settingsPage on each accepted click. It then keeps running
 * true for 600 ms, so further clicks in that time return at the guard.
 */
package app.ui.dev.click

import android.view.View
import com.torvinor.remember.ui.setting.dev.DevAy
import com.torvinor.remember.views.datepicker.MonthYearPickerDialog
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MonthYearPickerClickListener(
    @JvmField val view: View,
    @JvmField val running: BooleanRef,
    interval: Long,
    @JvmField val settingsPage: DevAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            // Ignore clicks while the previous one is still inside its 600 ms window
            if (running.element) return@launch

            // A fresh dialog is built per click, and running is set only after showInActivity
            // returns.
            MonthYearPickerDialog().showInActivity(settingsPage)
            running.element = true
            delay(600)
            running.element = false
        }
    }
}
