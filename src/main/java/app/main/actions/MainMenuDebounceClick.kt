/*
 * Throttled click listener that clears the selected day held in the main page's view model. The
 * shared flag makes taps within 600 ms of an accepted one return early.
 */
package app.main.actions

import android.view.View
import com.torvinor.remember.ui.main.MainAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainMenuDebounceClick(
    private val v: View,
    private val throttleFlag: Ref.BooleanRef,
    // 未使用，节流时长固定为 600ms
    interval: Long,
    private val activity: MainAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // 节流
            if (throttleFlag.element) return@launch
            // 清空选中的日期
            activity.vm.dayPositionChanged.postValue(null)
            // postValue delivers the null later on the main thread. This does not wait for it, so
            // the throttle window starts at once.
            throttleFlag.element = true
            delay(600)
            throttleFlag.element = false
        }
    }
}
