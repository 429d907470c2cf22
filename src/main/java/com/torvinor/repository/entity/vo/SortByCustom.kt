package com.torvinor.repository.entity.vo

import app.repository.Repositories

/**
 * The day lists' order: the saved sortType (0 days left, 1 start time, 2 creation time, 3 custom) in the
 * saved sortDirection (0 ascending, 1 descending); custom has no direction.
 */
fun sortByCustom(days: List<DayVO>): List<DayVO> {
    val settings = Repositories.instance.getSettingsDao().loadAppShare()
    val comparator: Comparator<in DayVO> = when (settings.sortType to settings.sortDirection) {
        0 to 0 -> DaySortLeftTimeASC()
        0 to 1 -> DaySortLeftTimeDESC()
        1 to 0 -> DaySortStartTimeASC()
        1 to 1 -> DaySortStartTimeDESC()
        2 to 0 -> DaySortCreateTimeASC()
        2 to 1 -> DaySortCreateTimeDESC()
        else -> DaySortCustom()
    }
    return days.sortedWith(comparator)
}
