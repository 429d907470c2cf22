package app.tag.modify

import com.torvinor.remember.ui.tag.TagModifyAy
import com.torvinor.repository.entity.dto.TagDTO

class DeleteTagAction(private val ay: TagModifyAy) : (TagDTO, Int) -> Unit {
    override fun invoke(tag: TagDTO, position: Int) {
        val vm = ay.viewModel
        // Deletes at once, with no confirmation dialog first.
        vm.launch("deleteOne", { modifyOneCoroutine(vm, tag) }, { modifyOneNoopCoroutine() })
    }
}
