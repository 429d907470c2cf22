package app.day.modify.listener

import android.os.Handler
import com.torvinor.remember.ui.day.modify.DayModifyAy

/**
 * Shows the end date, records the guide as shown, then shows the tip 300 ms later on this thread's
 * looper.
 */
class DayModifyCloseAction(
    private val activity: DayModifyAy,
    private val showDayModifyCloseEndDate: CloseEndDateTip
) : () -> Unit {
    override fun invoke() {
        activity.setEndDateVisible(true)

        // Remember that the first modify guide has been shown
        activity.viewModel.commonRepo.editAppShare(GuideShownMarker)

        // Show the close-end-date tip once the end date view is visible
        Handler().postDelayed({
            showDayModifyCloseEndDate.invoke()
        }, 300)
    }
}
