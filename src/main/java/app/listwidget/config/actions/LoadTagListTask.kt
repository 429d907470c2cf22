/*
 * Fetches the current user's tags from the lazily created service, orders them with TagSortCustom
 * and publishes the sorted list through tagsLiveData.
 */
package app.listwidget.config.actions

import app.main.UserSession
import com.torvinor.remember.widgets.list.config.ListWidgetConfigVM
import com.torvinor.repository.entity.dto.TagSortCustom

class LoadTagListTask(private val vm: ListWidgetConfigVM) {
    suspend fun run() {
        val tags = vm.serviceLazy.value.getTagsByName(UserSession.currentUserId())
        vm.tagsLiveData.postValue(tags.sortedWith(TagSortCustom()))
    }
}
