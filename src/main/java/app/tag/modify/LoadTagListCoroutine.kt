/*
 * Loads the current user's tags through getTagsByName, sorts them with the TagSortCustom
 * comparator and posts the list to tagListLive.
 */
package app.tag.modify

import app.main.UserSession
import com.torvinor.remember.ui.tag.TagModifyVM
import com.torvinor.repository.entity.dto.TagSortCustom

class LoadTagListCoroutine(private val vm: TagModifyVM) : suspend () -> Unit {
    override suspend fun invoke() {
        val uid = UserSession.currentUserId()
        val tagList = vm.getQueryOf().getTagsByName(uid).sortedWith(TagSortCustom())
        vm.tagListLive.postValue(tagList)
    }

}
