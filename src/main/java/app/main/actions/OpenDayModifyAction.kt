/*
 * Opens the day editing screen at "/day/modify" with the selected tag's id, or an empty string
 * when no tag is selected, using requestRefresh.
 */
package app.main.actions

import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.MainAy

class OpenDayModifyAction(private val activity: MainAy) : () -> Unit {

    override fun invoke() {
        Metro.with(activity)
                .path("/day/modify")
                .put("tagIds", activity.viewModel.selectedTag.value?.id ?: "")
                .overridePendingTransition(com.torvinor.imagepicker.R.anim.slide_in_from_bottom, com.torvinor.countdownday.R.anim.noting)
                .go(activity.requestRefresh)

    }
}
