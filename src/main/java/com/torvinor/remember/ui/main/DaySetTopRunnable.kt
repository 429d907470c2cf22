/*
 * Pins or unpins a day through the view model's setDayTop: mode 0 passes true, mode 1 passes
 * false, and any other mode throws NullPointerException.
 */
package com.torvinor.remember.ui.main

import com.torvinor.repository.entity.vo.DayVO

class DaySetTopRunnable(private val mode: Int, private val ay: MainAy, private val day: DayVO) :
    Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                ay.viewModel.setDayTop(day, true)
            }
            1 -> {
                ay.viewModel.setDayTop(day, false)
            }
            else -> throw NullPointerException()
        }
    }

}
