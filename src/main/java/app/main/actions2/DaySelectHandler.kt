/*
 * Stores the chosen day with its list index as the view model's selected day, through postValue.
 */
package app.main.actions2

import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.vo.DayVO

class DaySelectHandler(private val ay: Main3Ay) : (DayVO, Int) -> Unit {
    override fun invoke(day: DayVO, index: Int) {
        ay.mainViewModel.selectedDay.postValue(Pair(day, index))
    }
}
