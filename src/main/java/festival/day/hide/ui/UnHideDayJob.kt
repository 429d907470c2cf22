/*
 * Unhides a day: marks refreshNeeded, removes its title from the stored hidden set, then posts the
 * day and position to undoLiveData.
 */
package festival.day.hide.ui

import com.torvinor.remember.ui.day.festival.hide.FestivalDayHideVm
import com.torvinor.repository.entity.vo.DayVO

/**
 * 取消隐藏纪念日
 * */
class UnHideDayJob(
    private val vm: FestivalDayHideVm,
    private val day: DayVO,
    private val position: Int
) {

    fun run() {
        vm.refreshNeeded = true
        vm.settings.editFestivalHide {
            remove(day.entity.title)
        }
        vm.undoLiveData.postValue(Pair(day, position))
    }

}
