package app.day.search.ui

import android.view.View
import com.torvinor.remember.ui.day.search.SearchAy
import com.torvinor.repository.entity.vo.DayVO

internal class SearchDayActionListener(
        private val activity: SearchAy,
        private val dayAndPosition: Pair<DayVO, Int>
) : View.OnClickListener {

    /**
     * Takes the bound day back out of the archive, with the position captured at bind time. The
     * position is not read again on click.
     */
    override fun onClick(v: View?) {
        val (day, position) = dayAndPosition
        activity.viewModel.launchTask(action = unArchiveTask(activity.viewModel, day, position))
    }
}
