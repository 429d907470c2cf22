/*
 * Applies a tag-picker choice to the view model's config, then reposts the config.
 */
package app.listwidget.config.actions

import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.widgets.list.config.ListWidgetConfigAy
import com.torvinor.repository.entity.dto.TagDTO

class TagSelectCallback(
    private val picker: ListWidgetConfigAy.TagPickerListener,
    private val tags: List<TagDTO>,
) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        // Entries 0 and 1 are fixed options; the remaining entries map to tags
        when (index) {
            0, 1 -> {
                // Index 0 leaves isReminder false and index 1 sets it true; both clear the tag.
                picker.activity.viewModel.configLiveData.value?.isReminder = index == 1
                picker.activity.viewModel.configLiveData.value?.tag = null
            }
            else -> {
                // Tags follow the two fixed entries, so index 4 selects tags[2]; the list must
                // match the dialog's order.
                val tag = tags[index - 2]
                picker.activity.viewModel.configLiveData.value?.let { it.tag = tag }
            }
        }
        // Reposting the same object is needed because LiveData notifies observers on setValue or
        // postValue, not on field changes.
        picker.activity.viewModel.configLiveData.postValue(picker.activity.viewModel.configLiveData.value)
    }
}
