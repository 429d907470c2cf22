package app.remember.ui.day.festival.listeners

import app.util.AppUtils
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.festival.FestivalDayAy
import com.torvinor.repository.entity.vo.DayVO
import java.util.UUID

/**
 * 长按 -> [DayMenuCallback]
 */
internal class DayItemLongPressHandler(
    private val host: FestivalDayAy
) : (DayVO, Int) -> Unit {

    override fun invoke(item: DayVO, position: Int) {
        // This changes the listed item itself: it gets a fresh random id, and recycle is set to 0,
        // before either menu choice can run.
        item.entity.id = AppUtils.toIdString(UUID.randomUUID())
        item.entity.recycle = 0
        // The item order must match the indexes handled in DayMenuCallback.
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
