/*
 * Dialog callback that opens the /day/modify route through Metro. It puts the new day, wrapped in
 * a DayVO, under the key "day" and passes the preview's requestFinish to go.
 */
package app.day.preview.menu

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO

class ModifyDayLambda constructor(
    private val preview: DayPreviewAy,
    private val newDay: DayDTO
) :
    Function1<MaterialDialog, Unit> {
    override fun invoke(p1: MaterialDialog) {
        Metro.with(preview)
            .path("/day/modify")
            .put("day", DayVO(newDay))
            .go(preview.requestFinish)

    }


}
