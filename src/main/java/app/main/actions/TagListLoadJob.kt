/*
 * Loads the current user's tags sorted with TagSortCustom, restores the saved selected tag only if
 * it belongs to this user and is still in the list, then sets refreshing from whether the user has
 * any days.
 */
package app.main.actions

import app.main.UserSession
import com.torvinor.remember.ui.main.MainVM
import com.torvinor.repository.entity.dto.TagSortCustom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TagListLoadJob(private val vm: MainVM) {
    suspend operator fun invoke() {
        val uid = UserSession.currentUserId()
        val list = vm.ratingRepository.value.getTagsByName(uid)
        val sorted = list.sortedWith(TagSortCustom())
        vm.tags.postValue(sorted)

        val fromIntent = vm.settings.loadSelectTag()
        // The saved tag is matched against the unsorted list by equality, so a stale or other-user
        // tag resets the selection to null.
        if (fromIntent != null && fromIntent.uid == UserSession.currentUserId() && list.contains(fromIntent)) {
            vm.selectedTag.value = fromIntent
        } else {
            vm.selectedTag.value = null
        }

        // A non-empty day list, for example one day, sets refreshing to true.
        val current = withContext(Dispatchers.IO) { vm.dayApi.getDayVos(uid) }
        vm.refreshing.postValue(current.isNotEmpty())
    }
}
