/*
 * Builds the hidden-day list: loads festival days, keeps those whose title is in the stored hidden
 * set, sorts them and posts the result.
 */
package festival.day.hide.ui

import app.festival.FestivalDays
import com.torvinor.remember.ui.day.festival.hide.FestivalDayHideVm
import com.torvinor.repository.entity.vo.DaySortLeftTimeASC

/**
 * 加载纪念日列表
 */
class HiddenDayListJob(
    private val vm: FestivalDayHideVm
) {

    fun run() {
        val festivalDays = FestivalDays
        // Titles are the hide key, so two days sharing a title are always listed or left out
        // together.
        val days = festivalDays.loadFestivalDays(false)
            .filter { it.entity.title in festivalDays.settings.loadFestivalHide() }
            .sortedWith(DaySortLeftTimeASC())

        vm.dayListLiveData.postValue(days)
    }

}
