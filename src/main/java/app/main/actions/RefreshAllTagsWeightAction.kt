/*
 * Saves the whole tag list through the repository held in ratingRepository.value.
 */
package app.main.actions

import com.torvinor.remember.ui.main.MainVM
import com.torvinor.repository.entity.dto.TagDTO

/**
 * 修改所有标签
 */
suspend fun MainVM.refreshAllTagsWeight(
        tagList: List<TagDTO>
) {
    val tagDao = ratingRepository.value
    tagDao.saveTags(tagList)
}
