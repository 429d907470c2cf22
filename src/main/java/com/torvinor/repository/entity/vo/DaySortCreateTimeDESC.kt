/*
 * Comparator that puts pinned items first and, among the rest, larger create_time before smaller.
 */
package com.torvinor.repository.entity.vo

import java.util.Comparator

// 置顶优先，创建时间降序
class DaySortCreateTimeDESC : Comparator<DayVO> {
    override fun compare(o1: DayVO, o2: DayVO): Int {
        return if ((o1.entity.istop == true && o2.entity.istop == false)) {
            -1
        } else if ((o1.entity.istop == false && o2.entity.istop == true)) {
            1
        } else {
            // Only the time result is flipped from the ascending comparator: create_time 9 against
            // 5 gives -1, so 9 leads.
            if (o1.entity.create_time == o2.entity.create_time) {
                0
            } else if (o1.entity.create_time > o2.entity.create_time) {
                -1
            } else {
                1
            }
        }
    }
}
