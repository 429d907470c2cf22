/*
 * Runs one action on a day item, chosen by mode. Mode 0 deletes and mode 1 archives, each as a
 * named task on the view model. Mode 2 unarchives by calling the view model directly. The position
 * is passed along with the day, and any other mode throws NullPointerException.
 */
package com.torvinor.remember.ui.main

import com.torvinor.repository.entity.vo.DayVO
import app.main.actions.ArchiveDayCoroutine
import app.main.actions.DeleteDayCoroutine

class DayActionRunnable(private val mode: Int, private val position: Int, private val ay: MainAy, private val day: DayVO) :
    Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                ay.viewModel.launchTask("delete") { ay.viewModel.DeleteDayCoroutine(day, position) }
            }
            1 -> {
                ay.viewModel.launchTask("archive", ArchiveDayCoroutine(ay.viewModel, day, position))
            }
            2 -> {
                ay.viewModel.unArchiveDay(day, position)
            }
            else -> throw NullPointerException()
        }
    }

}
