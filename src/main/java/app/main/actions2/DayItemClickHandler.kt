/*
 * Turns a tap on a day item into the view model's selected day, posted together with the day's
 * list index.
 */
package app.main.actions2

import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.vo.DayVO

class DayItemClickHandler(private val ay: Main3Ay) : (DayVO, Int) -> Unit {
    override fun invoke(day: DayVO, index: Int) {
        ay.mainViewModel.apply {
            selectedDay.postValue(Pair(day, index))
        }
    }
}
