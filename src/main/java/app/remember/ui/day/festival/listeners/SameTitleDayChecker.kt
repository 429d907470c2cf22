/*
 * Checks whether the current user already has a day with this day's title, then posts the day
 * paired with that result to existsEvent.
 */
package app.remember.ui.day.festival.listeners

import app.main.UserSession
import com.torvinor.remember.ui.day.festival.FestivalDayVm
import com.torvinor.repository.entity.vo.DayVO

/**
 * 是否有重名事件
 */
internal class SameTitleDayChecker(
    private val vm: FestivalDayVm,
    private val day: DayVO
) {
    suspend fun check() {
        val 结果 = vm.dayCacheProvider.existsDay(UserSession.currentUserId(), day.entity.title)
        vm.existsEvent.postValue(day to 结果)
    }
}
