/*
 * Click listener that closes the drawer, then leaves the archived view by clearing showArchived,
 * storing that choice through HomeReminderUpdater(false) and clearing the selected tag.
 */
package app.main.actions

import android.view.View
import com.torvinor.remember.ui.main.MainAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class HideMainActionListener(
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
                    showArchived = false
                    settings.editAppShare(HomeReminderUpdater(false))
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
