package app.day.search.ui

import android.view.View
import com.torvinor.remember.ui.day.search.SearchAy
import com.torvinor.repository.entity.vo.DayVO

internal class SearchDayActionListener(
        private val holder: SearchAy.SearchDayHolder,
        private val dayAndPosition: Pair<DayVO, Int>
) : View.OnClickListener {

    /**
     * Archives the bound day with the position captured at bind time. The position is not read
     * again on click.
     */
    override fun onClick(v: View?) {
        val activity = holder.searchAy
        val (day, position) = dayAndPosition
        activity.viewModel.launch(ArchiveDayTask(activity.viewModel, day, position, null))
    }
}
