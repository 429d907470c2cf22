/*
 * Comparator that gives the exact reverse of DaySortLeftTimeASC for non-null items while still
 * putting pinned items first. Negative differDays come before non-negative ones, negative values
 * go by larger absolute value, and non-negative values go by larger value. Unpinned items with
 * -10, -2, 10, 3 and 0 sort in that order.
 */
package com.torvinor.repository.entity.vo

import java.util.Comparator
import kotlin.math.abs

class DaySortLeftTimeDESC : Comparator<DayVO> {
    override fun compare(o1: DayVO, o2: DayVO): Int {
        var result = 0
        if (o1.entity.istop == true && o2.entity.istop == false) {
            result = -1
        } else if (o1.entity.istop == false && o2.entity.istop == true) {
            result = 1
        }
        // 剩余时间从大到小
        else if (o1.differDays >= 0 && o2.differDays >= 0) {
            if (o1.differDays == o2.differDays) {
                result = 0
            } else if (o1.differDays - o2.differDays >= 0) {
                // Larger remaining time comes first: 10 against 3 gives -1.
                result = -1
            } else {
                result = 1
            }
        } else if (o1.differDays >= 0 && o2.differDays < 0) {
            // A passed day (negative differDays) sorts ahead of an upcoming one, the opposite of
            // the ascending comparator.
            result = 1
        } else if (o1.differDays < 0 && o2.differDays >= 0) {
            result = -1
        } else if (o1.differDays < 0 && o2.differDays < 0) {
            if (o1.differDays == o2.differDays) {
                result = 0
            } else if (abs(o1.differDays) - abs(o2.differDays) >= 0) {
                // -10 against -2 gives -1, so the day that passed longest ago leads.
                result = -1
            } else {
                result = 1
            }
        } else if ((o1.entity.reminder_time ?: "") > (o2.entity.reminder_time ?: "")) {
            result = -1
        } else if ((o1.entity.reminder_time ?: "") >= (o2.entity.reminder_time ?: "")) {
            result = 0
        } else {
            result = 1
        }
        return result
    }
}
