/*
 * Saves the tag through the view model's query and posts its message; when a user is logged in,
 * the converted tag also goes to the writer.
 */
package app.tag.modify

import com.torvinor.remember.ui.tag.TagModifyVM
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.to.convert2TO
import app.main.UserSession

internal suspend fun modifyOneCoroutine(vm: TagModifyVM, dto: TagDTO) {
    val result = TagModifyVM.getQueryOf(vm).updateTag(dto)
    vm.errorMessage.postValue(result.message)
    if (UserSession.isLoggedIn()) {
        val to = dto.convert2TO()
        TagModifyVM.getWriterOf(vm).updateTag(to)
    }
}
