/*
 * Launches unDeleteTask for the bound day when clicked, using the position captured at
 * construction, which is not read again on click.
 */
package app.day.search.ui

import android.view.View
import com.torvinor.remember.ui.day.search.SearchAy
import com.torvinor.repository.entity.vo.DayVO

internal class SearchTopClickListener(
        private val activity: SearchAy,
        private val dayAndPosition: Pair<DayVO, Int>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val (day, position) = dayAndPosition
        activity.viewModel.launchTask(action = unDeleteTask(activity.viewModel, day, position))
    }
}
