/*
 * Restyles a TextView as a white-on-accent save button with 12 dp padding on each side. Its click
 * leaves the config screen through the activity's back handling.
 */
package app.widgets.day365.config

import android.widget.TextView
import common.ktx.view.dp2px
import com.torvinor.countdownday.R
import com.torvinor.remember.widgets.day365.config.Day365ConfigAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SaveButtonStyler(private val activity: Day365ConfigAy) : (TextView) -> Unit {

    @Suppress("DEPRECATION")
    override fun invoke(tvSave: TextView) {
        tvSave.textSize = 14f
        tvSave.text = activity.getString(R.string.module_day_modify_save)
        val ctx = tvSave.context
        val pd12 = ctx.dp2px(12f)
        tvSave.setPadding(pd12, 0, tvSave.context.dp2px(12f), 0)
        tvSave.setTextColor(android.graphics.Color.WHITE)
        tvSave.setBackgroundResource(R.drawable.btn_bg_accent)
        // Ignores further clicks for 600 ms after one is handled
        var clicked = false
        tvSave.setOnClickListener {
            // Each click launches a new coroutine on the main thread. The flag is checked, and
            // then set right after onBackPressed, with no suspension in between, so a tap that
            // arrives during the delay returns early.
            MainScope().launch {
                if (clicked) return@launch

                activity.onBackPressed()
                clicked = true
                delay(600)
                clicked = false
            }
        }
    }
}
