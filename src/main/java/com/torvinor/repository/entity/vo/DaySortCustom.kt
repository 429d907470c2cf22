/*
 * Comparator for the custom sort order. When neither item has a weight, it orders by pinning and
 * then by differDays: non-negative values ascending, non-negative before negative, and negative
 * values by smaller absolute value. Once either item has a weight, differDays is ignored, and
 * after pinning the weights are compared with compareValues.
 */
package com.torvinor.repository.entity.vo

import java.util.Comparator
import kotlin.math.abs

class DaySortCustom : Comparator<DayVO> {

    override fun compare(o1: DayVO, o2: DayVO): Int {
        // 1.全部未自定义排序

        if (o1.entity.weight == null && o2.entity.weight == null) {
            // 置顶优先
            if (o1.entity.istop == true && o2.entity.istop == false) {
                return -1
            } else if (o1.entity.istop == false && o2.entity.istop == true) {
                return 1
            }
            // 正数小的往上排
            else if (o1.differDays >= 0 && o2.differDays >= 0) {
                // Both non-negative: differDays 3 against 10 gives -1, so the nearer day leads.
                return if (o1.differDays == o2.differDays) 0 else if (o1.differDays - o2.differDays < 0) -1 else 1
            }
            // 未过去的排在已过去的前面
            else if (o1.differDays >= 0 && o2.differDays < 0) {
                return -1
            } else if (o1.differDays < 0 && o2.differDays >= 0) {
                return 1
            }
            // 都已过去时，绝对值小的往上排
            else if (o1.differDays < 0 && o2.differDays < 0) {
                // Both negative: -2 against -5 compares absolute values 2 and 5 and gives -1, so
                // the more recently passed day leads.
                return if (o1.differDays == o2.differDays) 0 else if (abs(o1.differDays) - abs(o2.differDays) < 0) {
                    -1
                } else {
                    1
                }
            }
            // 如果剩余时间一样，优先执行早设置提醒的项目，时间早的set条件更靠前
            else if (o1.differDays == o2.differDays && (o1.entity.reminder_time
                    ?: "") > (o2.entity.reminder_time ?: "")
            ) {
                return 1
            } else if (o1.differDays == o2.differDays && (o1.entity.reminder_time
                    ?: "") < (o2.entity.reminder_time ?: "")
            ) {
                return -1
            }
            return 0
        }

        //2.部分已经自定义排序
        // weight小的往上排
        else {
            // 置顶优先
            return if (o1.entity.istop == true && o2.entity.istop == false) {
                -1
            } else if (o1.entity.istop == false && o2.entity.istop == true) {
                // Reached when at least one weight is set; pinning still outranks weight, so a
                // pinned item with weight 9 beats an unpinned item with weight 1.
                1
            } else {
                // A day without a weight sorts before a weighted one.
                compareValues(o1.entity.weight, o2.entity.weight)
            }
        }
    }
}
