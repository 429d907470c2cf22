/*
 * Pins or unpins a day through the main view model. Info 0 calls setTop with true, info 1 calls it
 * with false, and any other info throws NullPointerException.
 */
package com.torvinor.remember.ui.main3

import com.torvinor.repository.entity.vo.DayVO

class Main3AySetTopRunnable(private val info: Int, private val ay: Main3Ay, private val day: DayVO) : Runnable {
    override fun run() {
        when (info) {
            0 -> {
                ay.mainViewModel.setTop(day, true)
            }
            1 -> {
                ay.mainViewModel.setTop(day, false)
            }
            else -> throw NullPointerException()
        }
    }
}
