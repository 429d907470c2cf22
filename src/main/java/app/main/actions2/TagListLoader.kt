/*
 * Loads the current user's tags and posts them sorted. It restores the saved selected tag when it
 * is still valid. It then reads the day VOs off the main thread and flags syncing when any exist.
 */
package app.main.actions2

import app.main.UserSession
import app.repository.dao.TagDao
import com.torvinor.remember.ui.main3.Main3VM
import com.torvinor.repository.entity.dto.TagSortCustom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TagListLoader(private val viewModel: Main3VM) {

    suspend fun load() {
        val currentUserId = UserSession.currentUserId()


        val allTags = (viewModel.serviceHolder.value as TagDao).getTagsByName(currentUserId)
        viewModel.tagList.postValue(allTags.sortedWith(TagSortCustom()))

        val storageSelectedTag=viewModel.appConfig.loadSelectTag()
        // A stored tag that belongs to another user or is missing from the loaded list clears the
        // selection to null.
        viewModel.selectedTag.value=  if(storageSelectedTag?.uid==UserSession.currentUserId() && allTags.contains(storageSelectedTag)) storageSelectedTag else null

        val currentDaysWithoutTag = withContext(Dispatchers.IO) {
            viewModel.getDayRepository().getDayVos(currentUserId)
        }

        // An empty list posts false, and one or more days posts true.
        viewModel.isSyncing.postValue(currentDaysWithoutTag.isNotEmpty())

    }
}
