package app.day.bigdays.actions

import app.util.AppUtils
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.bigdays.BigDaysAy
import com.torvinor.repository.entity.vo.DayVO
import java.util.UUID
import app.ui.dialog.showConfirmDialog

/**
 * 添加节日数据
 */
class AddFestivalDay(
    val bigDaysAy: BigDaysAy
) : (Pair<Int, DayVO>, Int) -> Unit {
    override fun invoke(item: Pair<Int, DayVO>, position: Int) {
        val context = bigDaysAy
        // The new day is a copy, so the listed row keeps its id and title.
        val day = item.second.copy(entity = item.second.entity.copy())
        // A random UUID and oid 0 make it a new day, so the save does not replace the source.
        day.entity.oid = 0L
        day.entity.id = AppUtils.toIdString(UUID.randomUUID())
        day.entity.recycle = 0
        
        // 添加年份
        val number = item.first
        // The row's year offset, the same number its title shows.
        val yearText = context.getString(R.string.module_day_anniversary_format, number)
        day.entity.title += "($yearText)"

        val title: String = context.getString(R.string.module_festival_add)
        context.showConfirmDialog(
            message = title,
            onConfirm = OpenModifyDay(bigDaysAy, day)
        )
    }
}
