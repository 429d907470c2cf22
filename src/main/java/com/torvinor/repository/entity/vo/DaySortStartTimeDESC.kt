/*
 * Comparator that puts items with istop true first, then larger target_time before smaller.
 */
package com.torvinor.repository.entity.vo

import java.util.Comparator

class DaySortStartTimeDESC : Comparator<DayVO> {
    override fun compare(o1: DayVO, o2: DayVO): Int {
        return if (o1.entity.istop == true && o2.entity.istop == false) {
            -1
        } else if (o1.entity.istop == false && o2.entity.istop == true) {
            1
        } else {
            // Only the time result is flipped from the ascending version: target_time 7 against 4
            // gives -1, so 7 leads.
            if (o1.entity.target_time == o2.entity.target_time) {
                0
            } else if (o1.entity.target_time > o2.entity.target_time) {
                -1
            } else {
                1
            }
        }
    }
}
