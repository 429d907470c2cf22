/*
 * Click listener that closes the drawer, then switches to the archived view by setting
 * showArchived, storing that choice through HomeReminderUpdater(true) and clearing the selected
 * tag.
 */
package app.main.actions

import android.view.View
import com.torvinor.remember.ui.main.MainAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ShowMainActionListener(
    private val targetView: View,
    private val running: Ref.BooleanRef,
    interval: Long,
    private val activity: MainAy
) : View.OnClickListener {

    override fun onClick(view: View?) {
        MainScope().launch {
            // Ignore clicks that arrive within 600 ms of the previous one
            if (running.element) return@launch
            MainAy.closeDrawerThen(activity) {
                with(activity.viewModel) {
                    showArchived = true
                    settings.editAppShare(HomeReminderUpdater(true))
                }
                activity.viewModel.selectedTag.postValue(null)
            }
            // The flag is raised only after the drawer call, then held for 600 ms, so clicks in
            // that window return early; listeners sharing this BooleanRef share the throttle.
            running.element = true
            delay(600)
            running.element = false
        }
    }
}
