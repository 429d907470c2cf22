/*
 * Updates the day in the repository, posts the day with its list position, then removes its
 * entity.
 */
package app.trashbin.job

import com.torvinor.remember.ui.day.trashbin.TrashBinVm
import com.torvinor.repository.entity.vo.DayVO

/**
 * Extracted job for deleteReal
 */
suspend fun TrashBinVm.deleteRealJob(day: DayVO, position: Int) {
    taskRepository.updateDay(day.entity)
    deleteResult.postValue(Pair(day, position))
    removeOne(day.entity)
}
