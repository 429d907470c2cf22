/*
 * Links a day to a tag: the link is stored locally as unsynced, then, for a logged-in user, sent
 * to the server and marked synced on success.
 */
package d.n.tag

import app.main.UserSession
import com.torvinor.remember.ui.day.addtag.DayAddTagVM
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.to.convert2TO

class AddRelationTask(private val vm: DayAddTagVM, private val did: String, private val tid: String) {
    suspend fun execute() {
        // 插入本地
        val userId = UserSession.currentUser()?.id.orEmpty()
        // The local insert comes first so the link exists offline; false marks it unsynced.
        vm.getTagRepository().addDayTag(userId, did, tid, false)
        if (!UserSession.isLoggedIn())
            return
        // 插入服务器
        val result = vm.tagDao.addDayTag(RelationDayTagDTO(uid = userId, did = did, tid = tid).convert2TO())
        // Any other status leaves the row unsynced.
        if (result.status == 200) {
            vm.getTagRepository().updateDayTag(userId, did, tid, true)
        }
    }
}
