/*
 * Click listener that moves the view model to the next list type, saves it to preferences, posts
 * it to intEvent, and then ignores clicks for delayMillis.
 */
package app.day.archive.action

import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncedClickListener(
        private val view: View,

        private val busy: Ref.BooleanRef,

        private val delayMillis: Long,

        private val binder: ArchiveImageClickBinder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Each click starts its own MainScope coroutine, and the busy check runs inside it on the
        // main thread.
        MainScope().launch {
            if (busy.element) return@launch

            with(view) {
                val vm = binder.screen.viewModel
                // 在三种列表类型之间循环切换
                vm.listType = when (vm.listType) {
                    // Example: 0 becomes 1, 1 becomes 2, and 2 or any other value goes back to 0.
                    0 -> 1
                    1 -> 2
                    else -> 0
                }
                vm.configLazy.value.editAppShare(DayListTypeUpdater(vm))
                vm.intEvent.postValue(vm.listType)
            }

            // The flag is set after the switch and cleared once delayMillis has passed, so clicks
            // in that window return early.
            busy.element = true
            delay(delayMillis)
            busy.element = false
        }
    }
}
