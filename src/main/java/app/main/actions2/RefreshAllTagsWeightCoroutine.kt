/*
 * Saves the given tag list through the service held by serviceHolder.
 */
package app.main.actions2

import com.torvinor.remember.ui.main3.Main3VM
import com.torvinor.repository.entity.dto.TagDTO

suspend fun Main3VM.refreshAllTagsWeight(tagList: List<TagDTO>) {
    serviceHolder.value.saveTags(tagList)
}
