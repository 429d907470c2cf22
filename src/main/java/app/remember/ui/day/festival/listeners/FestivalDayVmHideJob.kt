/*
 * Hides a festival day by adding its title to the stored hidden set, then posts the day and its
 * position to deleteEvent.
 */
package app.remember.ui.day.festival.listeners

import com.torvinor.remember.ui.day.festival.FestivalDayVm
import com.torvinor.repository.entity.vo.DayVO

/**
 * 隐藏纪念日
 * */
class FestivalDayVmHideJob(
    private val vm: FestivalDayVm,
    private val day: DayVO,
    private val position: Int
) {

    fun run() {
        vm.getDayRepository().editFestivalHide {
            add(day.entity.title)
        }
        vm.deleteEvent.postValue(Pair(day, position))
    }

}
