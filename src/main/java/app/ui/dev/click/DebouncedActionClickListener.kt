package app.ui.dev.click

import android.view.View
import com.torvinor.remember.ui.setting.dev.DevAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncedActionClickListener(
    @JvmField val view: View,
    @JvmField val running: BooleanRef,
    interval: Long,
    @JvmField val settingsPage: DevAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            // Ignore clicks while the previous one is still inside its 600 ms window
            if (running.element) return@launch

            // running is set only after O2 returns; the guard above blocks repeats from then until
            // delay(600) returns.
            m.a.a.b.O2(settingsPage)
            running.element = true
            delay(600)
            running.element = false
        }
    }
}
