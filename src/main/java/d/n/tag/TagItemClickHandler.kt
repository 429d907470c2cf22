/*
 * Links or unlinks the tapped tag with the current day depending on isSelected; the position
 * argument is not used.
 */
package d.n.tag

import com.torvinor.remember.ui.day.addtag.DayAddTagAy
import com.torvinor.repository.entity.dto.TagDTO

/**
 * 文件描述：标签列表点击切换标签
 */
class TagItemClickHandler(val activity: DayAddTagAy) : Function3<TagDTO, Boolean, Int, Unit> {
    override fun invoke(tagDTO: TagDTO, isSelected: Boolean, id: Int) {
        val dayId = activity.viewModel.day.id
        // A blank day id means no relation change is made.
        if (dayId.isNotBlank()) {
            if (isSelected) {
                activity.viewModel.addRelation(dayId, tagDTO.id)
            } else {
                activity.viewModel.removeRelation(dayId, tagDTO.id)
            }
        }
    }
}
