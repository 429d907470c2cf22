/*
 * Removes one day-tag relation. It first calls saveDayTag on the local repository, then tries the
 * remote delete. When the user is logged out, the status is not 200, or an exception is thrown, it
 * inserts a delete task, unless the user id is blank.
 */
package app.tag.modify

import app.main.UserSession
import com.torvinor.remember.ui.tag.TagModifyVM

class DeleteRelationCoroutine(
    private val vm: TagModifyVM,
    private val did: String,
    private val tid: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val uid = UserSession.currentUserId()
        vm.relationLocalRepo.saveDayTag(uid, did, tid)
        if (!UserSession.isLoggedIn()) {
            // no remote sync: queue the deletion for later
            if (uid.isBlank()) return
            vm.getDeleteTaskOf().insertDeleteTask(did, tid)
            return
        }
        // Exceptions are caught, so a failed request falls back to the delete task.
        try {
            val rt = vm.relationRemoteRepo.deleteDayTag(did, tid)
            if (rt.status != 200) {
                if (uid.isBlank()) return
                vm.getDeleteTaskOf().insertDeleteTask(did, tid)
            }
        } catch (e: Exception) {
            if (uid.isBlank()) return
            vm.getDeleteTaskOf().insertDeleteTask(did, tid)
        }
    }
}
