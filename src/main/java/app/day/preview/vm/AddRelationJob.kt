package app.day.preview.vm

import app.main.UserSession
import com.torvinor.remember.ui.discover.list.DayModifyVm
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.to.convert2TO

/**
 * Stores a day/tag relation locally; when sync is enabled it is sent to
 * the server and marked as synced once the server answers with status 200.
 */
suspend fun DayModifyVm.addRelationJob(dayID: String, tagID: String) {
    val uid = UserSession.currentUserId()
    val dao = shareRepo
    // Stored locally first, so the relation exists even when sync is off or the request fails.
    dao.addDayTag(uid, dayID, tagID, isDeleted = false)
    if (UserSession.isLoggedIn().not()) return
    val api = cacheRepo
    val response = api.addDayTag(RelationDayTagDTO(uid = uid, did = dayID, tid = tagID).convert2TO())
    // Any other status leaves it unsynced.
    if (response.status == 200) dao.updateDayTag(uid, dayID, tagID, true)
}
