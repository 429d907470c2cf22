/*
 * Loads the user's tags into tagList, sorted by TagSortCustom, then, for a day with an id, fills
 * selectedTagIds with the tag ids already linked to it.
 */
package d.n.tag

import app.main.UserSession
import com.torvinor.remember.ui.day.addtag.DayAddTagVM
import com.torvinor.repository.entity.dto.TagSortCustom

class LoadTagListTask(private val vm: DayAddTagVM) {
    suspend fun execute() {
        val userId = UserSession.currentUser()?.id.orEmpty()
        vm.getRecordRepository().getTagsByName(userId)
            .sortedWith(TagSortCustom())
            .let { vm.tagList.postValue(it) }
        // A blank day id skips loading links, leaving selectedTagIds unchanged.
        if (vm.day.id.isBlank())
            return
        vm.getTagRepository().listDayTags(userId, vm.day.id)
            .map { it.tid }
            .toHashSet()
            .let { vm.selectedTagIds = it }
    }
}
