package app.day.search.ui

import android.view.View
import com.torvinor.remember.ui.day.search.SearchAy
import com.torvinor.repository.entity.vo.DayVO

internal class SearchTopClickListener(
        private val holder: SearchAy.SearchTopHolder,
        private val dayAndPosition: Pair<DayVO, Int>
) : View.OnClickListener {

    /**
     * Restores the day bound when the listener was made, with the list position captured then.
     */
    override fun onClick(v: View?) {
        val activity = holder.searchAy
        val (day, position) = dayAndPosition
        activity.viewModel.launch(RestoreDayTask(activity.viewModel, day, position, null))
    }
}
