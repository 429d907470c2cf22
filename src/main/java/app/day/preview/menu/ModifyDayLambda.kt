package app.day.preview.menu

import com.torvinor.metro.Metro
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import d.a.a.d_2

class ModifyDayLambda constructor(
    private val preview: DayPreviewAy,
    private val newDay: DayDTO
) :
    Function1<d_2, Unit> {
    /**
     * Ignores its argument and opens the modify-day screen with this day wrapped as a DayVO.
     */
    override fun invoke(p1: d_2) {
        Metro.with(preview)
            .path("/day/modify")
            .put("day", DayVO(newDay))
            .go(preview.appData)

    }


}
