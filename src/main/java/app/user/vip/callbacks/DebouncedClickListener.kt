package app.user.vip.callbacks

import android.view.View
import com.torvinor.remember.ui.user.vip.UserVipAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncedClickListener(
    private val view: View,
    private val debounceFlag: Ref.BooleanRef,
    delayMillis: Long,
    private val activity: UserVipAy
) : View.OnClickListener {

    /**
     * The flag is shared through Ref across clicks; once set, further clicks return until the 600
     * ms delay ends and clears it.
     */
    override fun onClick(clickedView: View?) {
        MainScope().launch {
            // Ignore clicks while the previous one is still being debounced
            if (debounceFlag.element) return@launch
            activity.viewModel.launch(
                "getQQGroupList",
                { activity.viewModel.getQqGroupListCoroutine() },
                { activity.viewModel.clearQqGroupListCoroutine() }
            )
            debounceFlag.element = true
            // The debounce time is fixed at 600 ms; delayMillis is not used
            delay(600L)
            debounceFlag.element = false
        }
    }
}
