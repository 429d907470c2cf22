/*
 * On a click, flips the page view model's closeEvent value and then ignores further clicks for 600
 * ms.
 */
package app.day.modify.listener

import android.view.View
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ToggleLiveDataClickListener(
        val view: View,
        var shown: Boolean,
        id: Long,
        val modifyPage: DayModifyAy,
        day: DayDTO

) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            if (shown) return@launch

            // An unset value counts as true: null or true posts false, and false posts true.
            modifyPage.viewModel.closeEvent.postValue(!(modifyPage.viewModel.closeEvent.value
                    ?: true))

            // ignore further clicks for a short while
            shown = true
            delay(600L)
            shown = false
        }
    }
}
