/*
 * Removes a day-tag link: saveDayTag updates local storage first, then the server delete runs when
 * logged in, and a delete task is queued whenever that step is skipped, rejected or throws.
 */
package d.n.tag

import app.main.UserSession
import com.torvinor.remember.ui.day.addtag.DayAddTagVM


class DeleteRelationTask(private val vm: DayAddTagVM, private val did: String, private val tid: String) {
    suspend fun execute() {
        val uid = UserSession.currentUser()?.id.orEmpty()
        vm.getTagRepository().saveDayTag(uid, did, tid)
        if (!UserSession.isLoggedIn()) {
            // Offline, the deletion is queued instead of sent.
            vm.getDayRepository().insertDeleteTask(did, tid)
            return
        }
        try { // 可能已经同步到服务器，更新记录
            val result = vm.tagDao.deleteDayTag(did, tid)
            if (result.status != 200) {
                vm.getDayRepository().insertDeleteTask(did, tid)
            }
        } catch (e: Exception) {
            vm.getDayRepository().insertDeleteTask(did, tid)
        }
    }
}
