/*
 * Item click handler for the no-label day list: it opens the "/day/addTag" route with the clicked
 * day's entity and position, passing the activity's requestCode.
 */
package app.day.nolabel

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.day.nolabel.NoLabelDayAy
import com.torvinor.repository.entity.vo.DayVO

class DayTagClickHandler(
    private val activity: NoLabelDayAy
) : (DayVO, Int, View) -> Unit {
    override fun invoke(item: DayVO, i: Int, view: View) {
        Metro.with(activity).path("/day/addTag").put("day", item.entity)
            .put("position", i).go(activity.requestCode)
    }
}
