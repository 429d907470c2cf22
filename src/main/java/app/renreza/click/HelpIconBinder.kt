/*
 * Binds a help icon onto an ImageView; a click shows a confirm dialog that has only a positive
 * button. A local flag drops clicks that arrive within 600 ms after a handled one.
 */
package app.renreza.click

import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showConfirmDialog

class HelpIconBinder(
    private val activity: RenreZaBarAy
) : (ImageView) -> Unit {
    override fun invoke(menuView: ImageView) {
        menuView.setImageResource(R.drawable.ic_help_outline_white_24dp)
        // 防止重复点击
        var mClickable = false
        menuView.setOnClickListener {
            MainScope().launch {
                if (mClickable) return@launch
                activity.showConfirmDialog(
                    message = activity.getString(R.string.module_time_processbar_shortcut_tip),
                    positiveText = activity.getString(com.torvinor.imagepicker.R.string.dialog_action_ok),
                    negativeText = null
                )

                mClickable = true
                delay(600)
                mClickable = false
            }
        }
    }
}
