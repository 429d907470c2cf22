/*
 * Confirm callback that takes no input from the dialog. Through Metro it opens the /day/modify
 * path with the given day under the key "day", passing bigDaysAy.requestCode.
 */
package app.day.bigdays.actions

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.day.bigdays.BigDaysAy
import com.torvinor.repository.entity.vo.DayVO

/**
 * 编辑节日数据
 */
class OpenModifyDay(
    val bigDaysAy: BigDaysAy,
    val item: DayVO
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        Metro.with(bigDaysAy).path("/day/modify")
            .put("day", item)
            .go(bigDaysAy.requestCode)
    }
}
