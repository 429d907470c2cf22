/*
 * Comparator putting items with istop true ahead of those with istop false, then ordering by
 * ascending create_time.
 */
package com.torvinor.repository.entity.vo

import java.util.Comparator

class DaySortCreateTimeASC : Comparator<DayVO> {
    override fun compare(o1: DayVO, o2: DayVO): Int {
        return if ((o1.entity.istop == true && o2.entity.istop == false)) {
            -1
        } else if ((o1.entity.istop == false && o2.entity.istop == true)) {
            1
        } else {
            // Any other istop pair, such as two pinned items, is ordered here; create_time 5
            // against 9 gives -1, so 5 leads.
            if (o1.entity.create_time == o2.entity.create_time) {
                0
            } else if (o1.entity.create_time > o2.entity.create_time) {
                1
            } else {
                -1
            }
        }
    }
}
