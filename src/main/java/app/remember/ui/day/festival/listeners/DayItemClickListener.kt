/*
 * Click listener bound to one row: it keeps that row's day and position from construction and, on
 * click, runs FestivalDayVmUnHideJob for them through the view model's launchTask.
 */
package app.remember.ui.day.festival.listeners

import android.view.View
import com.torvinor.remember.ui.day.festival.FestivalDayAy
import com.torvinor.repository.entity.vo.DayVO

/**
 * 列表项点击
 */
internal class DayItemClickListener(
    private val parent: FestivalDayAy,
    private val item: DayVO,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        parent.viewModel.launchTask { FestivalDayVmUnHideJob(parent.viewModel, item, position).run() }
    }
}
