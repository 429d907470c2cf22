/*
 * Runs a deferred action on one search result: type 0 launches the delete task and type 1 the
 * un-archive task on the search screen's view model, passing the day and its list position.
 */
package com.torvinor.remember.ui.day.search

import app.day.search.ui.deleteDayTask
import app.day.search.ui.unArchiveTask
import com.torvinor.repository.entity.vo.DayVO

class DelayedDayOperationRunnable(
    private val type: Int,
    private val position: Int,
    private val activity: SearchAy,
    private val vo: DayVO
) : Runnable {
    override fun run() {
        when (type) {
            0 -> activity.viewModel.launchTask(action = deleteDayTask(activity.viewModel, vo, position))
            1 -> activity.viewModel.launchTask(action = unArchiveTask(activity.viewModel, vo, position))
            else -> throw NullPointerException()
        }
    }
}
