/*
 * Click callback for day list items: it ignores the position and view and passes the clicked DayVO
 * to activity.openConfig.
 */
package app.single.select

import android.view.View
import com.torvinor.remember.widgets.single.select.SingleDaySelectAy
import com.torvinor.repository.entity.vo.DayVO

class DayItemClickHandler(private val activity: SingleDaySelectAy) : (DayVO, Int, View) -> Unit {
    override fun invoke(item: DayVO, position: Int, view: View) {
        activity.openConfig(item)
    }
}
