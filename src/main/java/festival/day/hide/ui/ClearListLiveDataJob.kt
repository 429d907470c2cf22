/*
 * Clears the hidden-day list by setting its LiveData to null; setting value directly must happen
 * on the main thread.
 */
package festival.day.hide.ui

import com.torvinor.remember.ui.day.festival.hide.FestivalDayHideVm

/**
 * 清除紀念日列表
 * */
class ClearListLiveDataJob(
    private val vm: FestivalDayHideVm
) {

    fun run() {
        vm.dayListLiveData.value = null
    }

}
