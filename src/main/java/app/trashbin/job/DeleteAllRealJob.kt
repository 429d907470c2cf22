/*
 * Saves the current user's days fetched from the repository, posts the cleared message and loading
 * flag, then removes each day.
 */
package app.trashbin.job

import app.main.UserSession
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.trashbin.TrashBinVm

/**
 * Extracted job for deleteMultiplyReal
 */
suspend fun TrashBinVm.deleteAllRealJob() {
    val targetUserId = UserSession.currentUserId()
    // A null result becomes an empty list, so the loop then does nothing.
    val ids = taskRepository.getDaysByTitle(targetUserId)
        .result ?: arrayListOf()
    taskRepository.saveDays(ids)
    errorMessage.postValue(AppData.context.getString(R.string.module_trash_clear))
    loadingState.postValue(true)
    ids.forEach { entity ->
        removeOne(entity)
    }
}
