/*
 * Runs a deferred pin change for one day: type 0 calls setTop with true, type 1 with false, and
 * any other type throws.
 */
package com.torvinor.remember.ui.day.search

import com.torvinor.repository.entity.vo.DayVO

class DelayedDayUpdateRunnable(
    private val type: Int,
    private val activity: SearchAy,
    private val vo: DayVO
) : Runnable {
    override fun run() {
        when (type) {
            0 -> activity.viewModel.setTop(vo, true)
            1 -> activity.viewModel.setTop(vo, false)
            else -> throw NullPointerException()
        }
    }
}
