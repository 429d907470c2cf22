/*
 * Unhides a festival day by removing its title from the stored hidden set, then posts the day to
 * insertEvent.
 */
package app.remember.ui.day.festival.listeners

import com.torvinor.remember.ui.day.festival.FestivalDayVm
import com.torvinor.repository.entity.vo.DayVO

/**
 * 取消隐藏纪念日
 * */
class FestivalDayVmUnHideJob {

    private val vm: FestivalDayVm
    private val day: DayVO
    private val position: Int

    constructor(vm: FestivalDayVm, day: DayVO, position: Int) {
        this.vm = vm
        this.day = day
        this.position = position
    }

    fun run() {
        vm.getDayRepository().editFestivalHide {
            remove(day.entity.title)
        }
        // The position travels with the day so observers can put it back where it was.
        vm.insertEvent.postValue(Pair(day, position))
    }

}
