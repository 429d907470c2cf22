/*
 * Error path for list loading: on any ErrorResponse it sets the day list LiveData to null, which
 * empties the shown list.
 */
package app.remember.ui.day.festival.listeners

import app.error.ErrorResponse
import com.torvinor.remember.ui.day.festival.FestivalDayVm

/**
 * 清空数据
 */
internal class DayListClearer(private val vm: FestivalDayVm) {

    suspend fun clear(throwable: ErrorResponse) {
        vm.dayListLiveData.value = null
    }
}
