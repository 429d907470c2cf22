/*
 * Nullable comparator for ascending remaining time. Pinned items come first, then non-negative
 * differDays in ascending order, then negative differDays by smaller absolute value. For example,
 * unpinned items with 0, 3, 10, -2 and -10 sort in that order.
 */
package com.torvinor.repository.entity.vo

import java.util.Comparator
import kotlin.math.abs

// 置顶优先，剩余时间升序
class DaySortLeftTimeASC : Comparator<DayVO?> {
    override fun compare(o1: DayVO?, o2: DayVO?): Int {
        // Nulls go last: two nulls compare equal, and a null against a non-null item gives 1 for
        // the null side.
        return if (o1 == null && o2 == null) {
            0
        } else if (o1 != null && o2 != null) {
            if (o1.entity.istop == true && o2.entity.istop == false) {
                -1
            } else if (o1.entity.istop == false && o2.entity.istop == true) {
                1
            } else if (o1.differDays >= 0 && o2.differDays >= 0) {
                (if (o1.differDays == o2.differDays) 0 else if (o1.differDays - o2.differDays < 0) -1 else 1)
            } else if (o1.differDays >= 0 && o2.differDays < 0) {
                -1
            } else if (o1.differDays < 0 && o2.differDays >= 0) {
                1
            } else if (o1.differDays < 0 && o2.differDays < 0) {
                // Both negative: -1 against -4 gives -1 because 1 is below 4, which keeps recently
                // passed days above older ones.
                if (o1.differDays == o2.differDays) 0 else if (abs(o1.differDays) - abs(o2.differDays) < 0) {
                    -1
                } else {
                    1
                }
            } else if ((o1.entity.reminder_time ?: "") == (o2.entity.reminder_time ?: "")) {
                0
            } else if ((o1.entity.reminder_time ?: "") <= (o2.entity.reminder_time ?: "")
            ) {
                -1
            } else {
                1
            }
        } else if (o1 != null) {
            -1
        } else {
            1
        }
    }
}
