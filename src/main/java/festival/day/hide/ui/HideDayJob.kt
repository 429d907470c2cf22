/*
 * Hides a day from the hidden-day screen: marks refreshNeeded, adds its title to the stored hidden
 * set, and posts the day with its position to deleteLiveData.
 */
package festival.day.hide.ui

import com.torvinor.remember.ui.day.festival.hide.FestivalDayHideVm
import com.torvinor.repository.entity.vo.DayVO

/**
 * 隐藏纪念日
 * */
class HideDayJob(
    private val vm: FestivalDayHideVm,
    private val day: DayVO,
    private val position: Int
) {

    fun run() {
        vm.refreshNeeded = true
        vm.settings.editFestivalHide {
            add(day.entity.title)
        }
        vm.deleteLiveData.postValue(Pair(day, position))
    }

}
