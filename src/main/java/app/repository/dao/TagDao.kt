/*
 * Local storage contract for tags: listing them by agenda or user, finding them by name or tag
 * within an agenda, inserting, updating, saving singly or in bulk, deleting by id and marking them
 * unsynced. getTagByName is the only call that is not suspend.
 */
package app.repository.dao

import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.TagDTO

interface TagDao {
    suspend fun listTags(agenda: String): List<TagDTO>

    suspend fun getTagsOfUser(agenda: String): List<TagDTO>

    suspend fun getTagsByName(name: String): List<TagDTO>

    suspend fun getTagOfDay(id: String, tag: String): TagDTO?

    fun getTagByName(name: String, agenda: String) : TagDTO?

    /**
     * findTag may return null when nothing matches.
     */
    suspend fun findTag(tag: String, agenda: String): TagDTO?

    suspend fun insertTag(tagItem: TagDTO): NormalResponseDTO<TagDTO>

    suspend fun updateTag(tag: TagDTO): NormalResponseDTO<TagDTO>

    suspend fun saveTag(tagItem: TagDTO): NormalResponseDTO<TagDTO>

    suspend fun saveTags(tagList: List<TagDTO>)

    suspend fun deleteTag(id: String): Boolean

    suspend fun markTagsUnsynced()
}
