/*
 * Long-press handler that opens a list dialog with two entries and sends the chosen index to
 * DayMenuCallback, together with the pressed day and its position.
 */
package app.remember.ui.day.festival.listeners

import app.util.AppUtils
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.festival.FestivalDayAy
import com.torvinor.repository.entity.vo.DayVO

/**
 * 长按 -> [DayMenuCallback]
 */
internal class DayItemLongPressHandler(
    private val host: FestivalDayAy
) : (DayVO, Int) -> Unit {

    override fun invoke(item: DayVO, position: Int) {
        // The order of these entries matters: DayMenuCallback maps index 0 to add and index 1 to
        // hide, so reordering the strings swaps the actions.
        AppUtils.showListDialog(
            host,
            title = null,
            items = listOf(
                host.getString(R.string.module_festival_list_menu_add),
                host.getString(R.string.module_festival_list_menu_hide),
            ),
            itemSelected = DayMenuCallback(host, item, position)
        )
    }
}
