/*
 * Opens the day-editing screen after an optional vibration, passing the selected tag's id (or an
 * empty string when no tag is selected) and expecting a result under the activity's refresh
 * request code.
 */
package app.main.actions2

import com.torvinor.metro.Metro
import com.torvinor.remember.helper.VibratorController
import com.torvinor.remember.ui.main3.Main3Ay

class AddDayAction(private val activity: Main3Ay) : () -> Unit {
    override fun invoke() {
        VibratorController(activity).vibrateIfAllowed()
        Metro.with(activity)
            .path("/day/modify")
            .put("tagIds",
                activity.mainViewModel.selectedTag.value?.id ?: ""
            )
            .overridePendingTransition(
                com.torvinor.imagepicker.R.anim.slide_in_from_bottom,
                com.torvinor.countdownday.R.anim.noting
            )
            .go(activity.requestCodeRefresh)
    }
}
