/*
 * Styles a TextView as the save button: 14sp white text from module_day_modify_save on the accent
 * background, with 12dp padding on each side, and a click that calls config.onBackPressed().
 */
package app.config.ui

import android.graphics.Color
import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.widgets.datetime.config.DateTimeConfigAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.ktx.view.dp2px

class SaveButtonStyler(private val config: DateTimeConfigAy) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        v.run {
            textSize = 14f
            text = config.getString(R.string.module_day_modify_save)
            setPadding(context.dp2px(12f), 0, context.dp2px(12f), 0)
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.btn_bg_accent)

            // clicks are ignored until 600 ms after the last handled one
            var mClickable = true
            setOnClickListener {
                // MainScope launches on the main dispatcher, so mClickable is only read and
                // written on one thread; because the flag is a local inside invoke, each styled
                // view gets its own.
                MainScope().launch {
                    if (mClickable) {
                        config.onBackPressed()
                        mClickable = false
                        delay(600)
                        mClickable = true
                    }
                }
            }
        }
    }
}
