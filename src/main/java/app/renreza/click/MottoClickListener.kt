/*
 * On click, offers Edit, Hide and Reset for the motto. Edit opens an input dialog that
 * MottoInputHandler handles. Hide stores an empty string and Reset stores null, so the two are
 * kept as separate states. Each of those writes is followed by updateInfo so the view shows the
 * new value.
 */
package app.renreza.click

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppUtils
import app.ui.dialog.showInputDialog

/**
 * 格言点击监听器
 */
class MottoClickListener(
    private val rootView: View,
    private val busy: Ref.BooleanRef,
    private val delayTime: Long,
    private val processBar: RenreZaBarAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 防重复点击：处理后 delayTime 内忽略后续点击
        MainScope().launch {
            // Drops the click while the previous one's delayTime window is open. Any listener given
            // the same busy Ref is blocked as well.
            if (busy.element) return@launch
            AppUtils.showListDialog(
                processBar,
                processBar.getString(R.string.module_time_processbar_motto),
                arrayListOf(
                    processBar.getString(R.string.edit),
                    processBar.getString(R.string.hide),
                    processBar.getString(R.string.reset)
                ),
                { _, which, _ ->
                    when (which) {
                        0 -> {
                            processBar.showInputDialog(
                                processBar.getString(R.string.module_time_processbar_motto),
                                prefill = processBar.viewModel.config.motto.let { it ?: "" },
                                onInput = MottoInputHandler(processBar)
                            )
                        }
                        1 -> {
                            // An empty string marks the motto as hidden, which differs from null
                            // in the reset branch.
                            processBar.settings.editRenreZaBar { motto = "" }
                            processBar.updateInfo()
                        }
                        2 -> {
                            processBar.settings.editRenreZaBar { motto = null }
                            processBar.updateInfo()
                        }
                    }
                })
            // Set only after showListDialog returns, so the lock window starts once the list is on
            // screen.
            busy.element = true
            delay(delayTime)
            busy.element = false
        }
    }
}
