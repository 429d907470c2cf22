/*
 * Forwards a click on a day list item to the screen's showRecycleMenu, the same menu that
 * DayItemActionHandler opens.
 */
package app.trashbin.job

import android.view.View
import com.torvinor.remember.ui.day.trashbin.TrashBinAy
import com.torvinor.repository.entity.vo.DayVO

class DayItemClickHandler(
    private val trashBinAy: TrashBinAy
) : (DayVO, Int, View) -> Unit {
    override fun invoke(day: DayVO, position: Int, v: View) {
        trashBinAy.showRecycleMenu( day, position)
    }
}
