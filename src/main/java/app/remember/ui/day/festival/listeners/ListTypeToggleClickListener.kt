/*
 * Click listener that cycles the list display type, saves it to the app's shared preferences,
 * posts it to observers, and then ignores repeat clicks for 600 ms.
 */
package app.remember.ui.day.festival.listeners

import android.view.View
import com.torvinor.remember.ui.day.festival.FestivalDayAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 切换列表方式
 */
internal class ListTypeToggleClickListener(
    private val anchor: View,
    private val host: FestivalDayAy
) : View.OnClickListener {

    private var busy = false

    override fun onClick(view: View?) {
        MainScope().launch {
            if (busy) {
                return@launch
            }
            // The type cycles 0 -> 1 -> 2 -> 0. Any other value, such as 7, resets to 0.
            val 新列表类型 = when (host.viewModel.listType) {
                0 -> 1
                1 -> 2
                else -> 0
            }
            // This must be assigned before editAppShare, because SharePrefListTypeSetter reads
            // vm.listType when it writes dayListType.
            host.viewModel.listType = 新列表类型
            host.viewModel.getDayRepository().editAppShare(SharePrefListTypeSetter(host.viewModel))
            host.viewModel.listTypeLiveData.postValue(新列表类型)
            busy = true
            delay(600)
            busy = false
        }
    }
}
