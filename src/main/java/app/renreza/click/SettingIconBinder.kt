/*
 * Binds the settings icon to the toolbar's right ImageView. It attaches a click listener that
 * posts true to the view model's updateState and ignores repeat clicks for 600 ms.
 */
package app.renreza.click

import android.view.View
import android.widget.ImageView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.android.ktx.getAttrDrawable

class SettingIconBinder(private val observer: ProcessBarObserver) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        view.setImageDrawable(observer.activity.getAttrDrawable(R.attr.drawableSetting))
        view.setImageResource(R.drawable.ic_settings_outline_white)
        view.setOnClickListener(ThrottledClickListener(view, 600, observer.activity))
    }

    class ThrottledClickListener(
        private val view: View,
        private val delayMillis: Long,
        private val activity: RenreZaBarAy
    ) : View.OnClickListener {

        // 防止短时间内重复点击
        private var isNeedToLock = false

        /**
         * The coroutine runs on the main dispatcher, so the lock flag is only read and written on
         * the main thread. Clicks at 0 ms and 300 ms post once, and a click at 700 ms posts again.
         */
        override fun onClick(v: View) {
            MainScope().launch {
                if (isNeedToLock) return@launch

                activity.viewModel.updateState.postValue(true)
                // The lock is set only after posting, so the first click always goes through.
                isNeedToLock = true
                delay(delayMillis)
                isNeedToLock = false

            }

        }
    }

}
