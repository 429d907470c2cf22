/*
 * Runs one of three list actions on a day through the main view model, and info selects which one.
 * Value 0 deletes and 1 archives, each as a launched task named "delete" or "archive", and 2
 * unarchives with a direct call.
 */
package com.torvinor.remember.ui.main3

import com.torvinor.repository.entity.vo.DayVO

import app.main.actions2.ArchiveDayCoroutine
import app.main.actions2.DeleteDayCoroutine

class Main3AyDayRunnable(
    private val info: Int,
    private val position: Int,
    private val ay: Main3Ay,
    private val day: DayVO
) : Runnable {
    override fun run() {
        // Every info value other than 0, 1 or 2 throws NullPointerException, and position is
        // passed through so the view model can address the same row.
        when (info) {
            0 -> {
                ay.mainViewModel.launchTask("delete") { DeleteDayCoroutine(ay.mainViewModel, day, position)() }
            }
            1 -> {
                ay.mainViewModel.launchTask("archive") {
                    ArchiveDayCoroutine(ay.mainViewModel, day, position)()
                }
            }
            2 -> {
                ay.mainViewModel.unArchive(day, position)
            }
            else -> throw NullPointerException()
        }
    }
}
