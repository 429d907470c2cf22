/*
 * On click, launches deleteDayCoroutine as a view model task. It passes the day and the list
 * position that this listener holds as a pair.
 */
package app.trashbin.job

import android.view.View
import com.torvinor.remember.ui.day.trashbin.TrashBinAy
import com.torvinor.repository.entity.vo.DayVO

class DayPairClickListener(
    private val owner: TrashBinAy,
    private val dayAndPosition: Pair<DayVO, Int>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.apply {
            viewModel.launchTask { deleteDayCoroutine(viewModel, dayAndPosition.first, dayAndPosition.second) }
        }
    }
}
