/*
 * Deletes a tag. The result and message from saveTag are posted to the screen, and each day
 * relation gets its own DeleteRelationCoroutine task. When the user is logged in, the remote
 * delete is tried. Being logged out, a non-200 status, or an exception leads to countDeleteTasks,
 * unless the user id is blank.
 */
package app.tag.modify

import app.main.UserSession
import com.torvinor.remember.ui.tag.TagModifyVM
import com.torvinor.repository.entity.dto.DeleteTaskDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.dto.TagDTO

class DeleteTagCoroutine(
    private val vm: TagModifyVM,
    private val to: TagDTO,
    private val position: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        val deleted = vm.getQueryOf().saveTag(to)
        val uid = UserSession.currentUserId()
        val relations: List<RelationDayTagDTO> = vm.relationLocalRepo.getDayTagsByDayAndTag(uid, to.id)
        // remove the tag's relations to days as separate tasks
        for (relation in relations) {
            // One task is launched per relation; an empty list launches none.
            vm.launchTask(action = DeleteRelationCoroutine(vm, relation.did, relation.tid))
        }
        vm.errorMessage.postValue(deleted.message)
        // The result must be non-null, since !! throws otherwise; position tells the observer
        // which row to drop.
        vm.removedTagLive.postValue(Pair(deleted.result!!, position))
        val id = to.id
        if (!UserSession.isLoggedIn()) {
            // no remote sync: queue the deletion for later
            if (uid.isBlank()) return
            vm.getDeleteTaskOf().countDeleteTasks(id, DeleteTaskDTO.Type.TAG.code)
            return
        }
        try {
            val rt = vm.getWriterOf().deleteTag(id)
            if (rt.status != 200) {
                if (uid.isBlank()) return
                vm.getDeleteTaskOf().countDeleteTasks(id, DeleteTaskDTO.Type.TAG.code)
            }
        } catch (e: Exception) {
            if (uid.isBlank()) return
            vm.getDeleteTaskOf().countDeleteTasks(id, DeleteTaskDTO.Type.TAG.code)
        }
    }
}
