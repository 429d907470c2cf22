/*
 * Row tap handler that runs SameTitleDayChecker for the tapped day inside the host view model's
 * launchTask, so the duplicate-title lookup runs as a suspend call.
 */
package app.remember.ui.day.festival.listeners

import android.view.View
import com.torvinor.remember.ui.day.festival.FestivalDayAy
import com.torvinor.repository.entity.vo.DayVO

/**
 * 单击 ->  [SameTitleDayChecker]
 */
internal class DayItemClickHandler(
    private val host: FestivalDayAy
) : (DayVO, Int, View) -> Unit {

    override fun invoke(item: DayVO, position: Int, view: View) {
        host.viewModel.launchTask { SameTitleDayChecker(host.viewModel, item).check() }
    }
}
