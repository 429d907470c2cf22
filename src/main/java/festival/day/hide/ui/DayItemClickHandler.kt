/*
 * Row click handler that opens the item menu for the tapped day and its position.
 */
package festival.day.hide.ui

import com.torvinor.remember.ui.day.festival.hide.FestivalDayHideAy
import com.torvinor.repository.entity.vo.DayVO

class DayItemClickHandler(
    private val ay: FestivalDayHideAy
) : (DayVO, Int) -> Unit {

    override fun invoke(item: DayVO, position: Int) {
        FestivalDayHideAy.showItemMenu(ay, item, position)
    }

}
