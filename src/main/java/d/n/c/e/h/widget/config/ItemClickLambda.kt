package d.n.c.e.h.widget.config

import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.widget.single.SingleDaySelect4ScreenAy
import com.torvinor.repository.entity.vo.DayWithWidVO

/**
 * Item click lambda for the day list adapter in [SingleDaySelect4ScreenAy].
 * Opens the single widget config page for the clicked day.
 */
class ItemClickLambda(
    private val activity: SingleDaySelect4ScreenAy,
) : (DayWithWidVO, Int) -> Unit {

    override fun invoke(item: DayWithWidVO, i: Int) {
        val day = item.dayVo
        val relationDayWidget = item.relationDayWidget
        // Both the day id and the whole day are sent. The result returns to the activity under its
        // requestCode.
        Metro.with(activity)
            .path("/widget/single/config")
            .put("did", day.entity.id)
            .put("day", day)
            .put("wid", relationDayWidget.wid)
            .go(activity.requestCode)
    }
}
