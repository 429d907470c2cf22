/*
 * Adds one more occurrence of a day to a list. It copies the DTO, sets its target_time to the
 * formatted date that calendarTarget holds at call time, puts that copy into a copy of dayVO,
 * reruns resolveData, and appends the result paired with addNum.
 */
package app.day.bigdays.actions

import app.util.AppUtils
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import java.util.Calendar
import kotlin.jvm.internal.Ref
import app.calendar.events.resolveData

/**
 * 节日日期复制器
 */
class DayCopyAction(
    val dayDTO: DayDTO,
    val calendarTarget: Ref.ObjectRef<Calendar>,
    val dayVO: DayVO,
    val list: ArrayList<Pair<Int, DayVO>>,
    val addNum: Int
) : () -> Unit {
    override fun invoke() {
        // 复制数据
        dayDTO.copy().let { itemCopy ->
            val targetTimeStamp = calendarTarget.element.time
            itemCopy.target_time = AppUtils.formatDate(targetTimeStamp)
            val forAdd = dayVO.copy()
            forAdd.entity = itemCopy
            forAdd.resolveData()
            list.add(Pair(addNum, forAdd))
        }
    }
}
