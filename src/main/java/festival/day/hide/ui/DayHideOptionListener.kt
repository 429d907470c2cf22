/*
 * Dialog item callback for a hidden day's menu; only the first option acts, unhiding the day
 * through UnHideDayJob in launchTask.
 */
package festival.day.hide.ui

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.day.festival.hide.FestivalDayHideAy
import com.torvinor.repository.entity.vo.DayVO

class DayHideOptionListener(
    private val ay: FestivalDayHideAy,
    private val item: DayVO,
    private val position: Int
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        // Any other index, such as 1, does nothing here.
        if (index != 0) {
            return
        }

        val vm = ay.viewModel
        vm.launchTask {
            UnHideDayJob(vm, item, position).run()
        }
    }

}
