/*
 * On click, closes the activity drawer and then asks the activity's view model for the QQ group
 * list, with a 600 ms guard against repeat taps.
 */
package app.main.actions

import android.view.View
import com.torvinor.remember.ui.main.MainAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef

class QqGroupClick(v: View,
                   private val isClick: BooleanRef,
                   timeMillis: Long,
                   private val activity: MainAy) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            // Skips this tap while the shared flag is still up from an earlier one.
            if (isClick.element) return@launch
            activity.closeDrawerThen {
                activity.viewModel.getQQGroupList()
            }
            isClick.element = true
            delay(600L)
            isClick.element = false
        }
    }
}
