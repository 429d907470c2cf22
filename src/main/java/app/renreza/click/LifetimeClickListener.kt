/*
 * On click, opens a numeric input dialog prefilled with the current lifetime, and
 * LifetimeInputHandler receives the entered value. Taps are gated by the busy flag for delayTime
 * ms, just as in the other click listeners.
 */
package app.renreza.click

import android.view.View
import app.main.input.InputType
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showInputDialog

/**
 * 寿命点击监听器
 */
class LifetimeClickListener(
    private val rootView: View,
    private val busy: Ref.BooleanRef,
    private val delayTime: Long,
    private val processBar: RenreZaBarAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 防重复点击：处理后 delayTime 内忽略后续点击
        MainScope().launch {
            if (busy.element) return@launch
            val dto = processBar.viewModel.config
            // The prefill is the lifetime as text, so a stored 80 shows as "80" for editing.
            processBar.showInputDialog(
                processBar.getString(R.string.module_time_processbar_lifetime),
                processBar.getString(R.string.edit),
                dto.lifetime.toString(),
                InputType.NUMBER.code,
                3,
                LifetimeInputHandler(processBar)
            )
            // Blocks repeat taps for delayTime ms once the dialog is shown. The busy Ref may be
            // shared with other listeners.
            busy.element = true
            delay(delayTime)
            busy.element = false
        }
    }
}
