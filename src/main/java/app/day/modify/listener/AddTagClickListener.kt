/*
 * Opens the "/day/addTag" destination through Metro for the day being edited, using
 * host.requestTagCode as the request code. Repeat clicks are debounced by a busy flag shared by
 * reference.
 */
package app.day.modify.listener

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddTagClickListener(
    private val view: View,
    private val busy: Ref.BooleanRef,
    intervalMillis: Long,
    private val host: DayModifyAy,
    private val dayDto: DayDTO
) : View.OnClickListener {
    override fun onClick(clickedView: View?) {
        MainScope().launch {
            // Ignore clicks while the previous one is still within its debounce window
            if (busy.element) {
                return@launch
            }
            val dispatcher = Metro.with(host).path("/day/addTag")
            if (dayDto.id.isBlank()) {
                dispatcher.put("tagIds", host.viewModel.tagIds)
            }
            dispatcher.put("day", dayDto)
            dispatcher.go(host.requestTagCode)
            // The flag is raised only after go() returns and is cleared 600 ms later, so a click
            // landing in that delay exits at the check above.
            busy.element = true
            delay(600L)
            busy.element = false
        }
    }
}
