/*
 * Fetches the visible festival days, from the cache when useCache is true, sorts them with the
 * DaySortLeftTimeASC comparator and posts the result to the view model's day list.
 */
package app.remember.ui.day.festival.listeners

import app.festival.FestivalDays
import com.torvinor.remember.ui.day.festival.FestivalDayVm
import com.torvinor.repository.entity.vo.DaySortLeftTimeASC

/**
 * 加载数据 ->  [FestivalDays.getVisibleDays]
 */
internal class DayListLoader(
    private val vm: FestivalDayVm,
    private val useCache: Boolean
) {

    suspend fun load() {
        // postValue is used, so load can run on a background coroutine.
        FestivalDays.getVisibleDays(useCache)
            .sortedWith(DaySortLeftTimeASC())
            .also(vm.dayListLiveData::postValue)
    }
}
