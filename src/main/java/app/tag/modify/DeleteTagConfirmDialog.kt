/*
 * Asks for confirmation before deleting a tag; the confirm button starts DeleteTagCoroutine on the
 * view model, carrying the tag's list position.
 */
package app.tag.modify

import com.torvinor.countdownday.R
import com.torvinor.remember.ui.tag.TagModifyAy
import com.torvinor.repository.entity.dto.TagDTO
import app.ui.dialog.showConfirmDialog

class DeleteTagConfirmDialog(private val ay: TagModifyAy) : (TagDTO, Int) -> Unit {
    override fun invoke(tag: TagDTO, position: Int) {
        // The tag and its position are captured so the coroutine can report which row was removed.
        ay.showConfirmDialog(
            ay.getString(R.string.dialog_delete_tag_title),
            ay.getString(R.string.dialog_delete_tag_content),
            positiveText = ay.getString(R.string.delete),
            negativeText = ay.getString(R.string.cancel),
            onConfirm = { _ ->
                val vm = ay.viewModel
                vm.launch("deleteOne", DeleteTagCoroutine(vm, tag, position), AsyNoopCoroutine())
            }
        )
    }
}
