/*
 * Applies one day result, a pair of a day and its list position, to the search screen's list, then
 * calls notifyDayChanged.
 */
package com.torvinor.remember.ui.day.search

import androidx.lifecycle.Observer
import com.torvinor.repository.entity.vo.DayVO
import kit.android.ext.notifyDayChanged

class SearchResultObserver(
    private val type: Int,
    private val activity: SearchAy
) : Observer<Pair<DayVO, Int>> {
    override fun onChanged(value: Pair<DayVO, Int>?) {
        when (type) {
            // Types 1 and 2 insert the day at the given position and need a non-null value.
            1 -> {
                activity.listExecutor.addItem(value!!.first, value.second)
                activity.notifyDayChanged()
            }

            2 -> {
                activity.listExecutor.addItem(value!!.first, value.second)
                activity.notifyDayChanged()
            }

            // Type 0 updates the row in place, skipping a null value or an empty list, where no
            // row could exist at that position.
            0 -> {
                value
                    ?: return
                if (activity.listExecutor.dataList.isEmpty()) {
                    return
                }
                activity.listExecutor.updateItem(
                    value.first,
                    value.second
                )
                activity.notifyDayChanged()
            }

            else -> {
                throw NullPointerException()
            }
        }
    }
}
