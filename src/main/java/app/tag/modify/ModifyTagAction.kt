/*
 * Runs when a tag's edit is confirmed: it takes TagModifyAy's view model and starts the save
 * there.
 */
package app.tag.modify

import com.torvinor.remember.ui.tag.TagModifyAy
import com.torvinor.repository.entity.dto.TagDTO

class ModifyTagAction(private val ay: TagModifyAy) : (TagDTO, Int) -> Unit {
    /**
     * position is not used; the tag itself is handed to the save.
     */
    override fun invoke(tag: TagDTO, position: Int) {
        val vm = ay.viewModel
        // Saves the edited name at once.
        vm.launch("deleteOne", { modifyOneCoroutine(vm, tag) }, { modifyOneNoopCoroutine() })
    }
}
