/*
 * On a tag tap, closes the drawer first and only then selects the tag and resets the floating
 * button's translation.
 */
package app.main.actions

import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.dto.TagDTO

class TagItemClickAction(private val activity: MainAy) : (TagDTO, Int) -> Unit {

    override fun invoke(item: TagDTO, position: Int) {
        activity.closeDrawerThen {
            activity.viewModel.selectedTag.postValue(item)
            activity.resetFabTranslation()
        }
    }
}
