/*
 * Styles a TextView as an accent save button with 12 dp of horizontal padding. A click calls the
 * activity's onBackPressed, using the same 600 ms guard against repeated clicks.
 */
package app.renreza.click

import android.graphics.Color
import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.ktx.view.dp2px

class SaveButtonBinder(
    private val activity: RenreZaBarAy
) : (TextView) -> Unit {
    override fun invoke(menuView: TextView) {
        menuView.textSize = 14f
        menuView.text = activity.getString(R.string.module_day_modify_save)
        menuView.setPadding(menuView.context.dp2px(12f), 0, menuView.context.dp2px(12f), 0)
        menuView.setTextColor(Color.WHITE)
        menuView.setBackgroundResource(R.drawable.btn_bg_accent)

        // 防止重复点击
        var mClickable = false
        menuView.setOnClickListener {
            MainScope().launch {
                if (mClickable) return@launch
                activity.onBackPressed()
                mClickable = true
                delay(600)
                mClickable = false
            }
        }
    }
}
