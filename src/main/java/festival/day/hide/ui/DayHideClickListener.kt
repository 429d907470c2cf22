/*
 * Click listener that hides one day by running HideDayJob inside the view model's launchTask.
 */
package festival.day.hide.ui

import android.view.View
import com.torvinor.remember.ui.day.festival.hide.FestivalDayHideAy
import com.torvinor.repository.entity.vo.DayVO

class DayHideClickListener(
    private val owner: FestivalDayHideAy,
    private val day: DayVO,
    private val position: Int
) : View.OnClickListener {

    /**
     * The day and position are the ones captured when this listener was built, not read from the
     * clicked view.
     */
    override fun onClick(v: View?) {
        val ay = owner
        val vm = ay.viewModel
        vm.launchTask {
            HideDayJob(vm, day, position).run()
        }
    }

}
