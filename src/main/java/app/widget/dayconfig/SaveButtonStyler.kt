/*
 * Styles a TextView as a save button with white text on an accent background. Its clicks submit
 * the widget config through the view model's launchTask.
 */
package app.widget.dayconfig

import android.graphics.Color
import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.widgets.single.config.SingleDayConfigAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.ktx.view.dp2px

class SaveButtonStyler(private val ay: SingleDayConfigAy) : (TextView) -> Unit {
    override fun invoke(button: TextView) {
        button.apply {
            textSize = 14f
            text = ay.getString(R.string.module_day_modify_save)
            setPadding(context.dp2px(12f), 0, context.dp2px(12f), 0)
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.btn_bg_accent)
            // busy belongs to this one button and is shared by all of its clicks. It is only read
            // and written inside MainScope coroutines, which run on the main thread.
            var busy = false
            // Further clicks are ignored for 600 ms after a submit
            setOnClickListener {
                MainScope().launch {
                    // A click that comes while busy is true ends here and submits nothing.
                    if (busy) return@launch
                    val vm = ay.viewModel
                    vm.launchTask { SubmitWidgetConfigTask(vm).run() }
                    // busy is set only after launchTask returns, so the 600 ms window starts from
                    // that point.
                    busy = true
                    delay(600)
                    busy = false
                }
            }
        }
    }
}
