/*
 * Empties the tag box and the day-tag relation box on click, leaving the other boxes that DevAy
 * exposes untouched. It then blocks repeat clicks for 600 ms through running.
 */
package app.ui.dev.click

import android.view.View
import com.torvinor.remember.ui.setting.dev.DevAy
import io.objectbox.Box
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResetCountersClickListener(
    @JvmField val view: View,
    @JvmField val running: BooleanRef,
    interval: Long,
    @JvmField val settingsPage: DevAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            // Ignore clicks while the previous one is still inside its 600 ms window
            if (running.element) return@launch

            (settingsPage.tagBox.value as Box<*>).removeAll()
            (settingsPage.relationDayTagBox.value as Box<*>).removeAll()

            // No message is shown here, and running is raised only after both removeAll() calls
            // return.
            running.element = true
            delay(600)
            running.element = false
        }
    }
}
