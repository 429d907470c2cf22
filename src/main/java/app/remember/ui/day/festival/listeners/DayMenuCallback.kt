/*
 * Handles the long-press menu choice by its index and launches one of two view-model tasks for the
 * captured day.
 */
package app.remember.ui.day.festival.listeners

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.day.festival.FestivalDayAy
import com.torvinor.repository.entity.vo.DayVO

/**
 * 菜单点击回调
 * 0 -> [SameTitleDayChecker] 添加弹窗
 * 1 -> [FestivalDayVmHideJob] 隐藏待办
 */
internal class DayMenuCallback(
    private val host: FestivalDayAy,
    private val item: DayVO,
    private val position: Int
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        // Index 0 (add) first checks for a day with the same title. Index 1 hides the day at the
        // captured position. Any other index does nothing.
        when (index) {
            0 -> host.viewModel.launchTask { SameTitleDayChecker(host.viewModel, item).check() }
            1 -> host.viewModel.launchTask { FestivalDayVmHideJob(host.viewModel, item, position).run() }
        }
    }
}
