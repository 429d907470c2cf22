/*
 * Sets the settings icon. On click, it posts true to the view model's openSettings LiveData and
 * skips clicks arriving in the next 600 ms.
 */
package app.renreza.click

import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsIconBinder(
    private val activity: RenreZaBarAy
) : (ImageView) -> Unit {
    override fun invoke(menuView: ImageView) {
        menuView.setImageResource(R.drawable.ic_settings_outline_white)
        // 防止重复点击
        var mClickable = false
        menuView.setOnClickListener {
            MainScope().launch {
                if (mClickable) return@launch
                // postValue delivers to observers later on the main thread, so the flag is already
                // set before they see the value.
                activity.viewModel.openSettings.postValue(true)
                mClickable = true
                delay(600)
                mClickable = false
            }
        }
    }
}
