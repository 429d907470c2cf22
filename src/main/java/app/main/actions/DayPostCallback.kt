/*
 * Same behaviour as the day-post action: forwards a day and its position as one pair to
 * dayPositionChanged.
 */
package app.main.actions

import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.vo.DayVO

class DayPostCallback(private val activity: MainAy) : (DayVO, Int) -> Unit {

    override fun invoke(day: DayVO, position: Int) {
        activity.viewModel.dayPositionChanged.postValue(day to position)
    }
}
