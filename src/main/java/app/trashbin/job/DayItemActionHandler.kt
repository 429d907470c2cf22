/*
 * Forwards an action on a day item, with its list position, to the screen's showRecycleMenu.
 */
package app.trashbin.job

import com.torvinor.remember.ui.day.trashbin.TrashBinAy
import com.torvinor.repository.entity.vo.DayVO

class DayItemActionHandler(
    private val trashBinAy: TrashBinAy
) : (DayVO, Int) -> Unit {
    override fun invoke(day: DayVO, position: Int) {
        trashBinAy.showRecycleMenu(day, position)
    }
}
