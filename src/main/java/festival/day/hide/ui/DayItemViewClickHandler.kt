/*
 * Row click handler like DayItemClickHandler that also receives the clicked View but ignores it
 * and opens the same item menu.
 */
package festival.day.hide.ui

import android.view.View
import com.torvinor.remember.ui.day.festival.hide.FestivalDayHideAy
import com.torvinor.repository.entity.vo.DayVO

class DayItemViewClickHandler(
    private val ay: FestivalDayHideAy
) : (DayVO, Int, View) -> Unit {

    override fun invoke(item: DayVO, position: Int, view: View) {
        FestivalDayHideAy.showItemMenu(ay, item, position)
    }
}
