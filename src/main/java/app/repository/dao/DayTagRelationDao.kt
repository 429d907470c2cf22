/*
 * Local storage contract for links between days and tags, each link also carrying a balanceId. It
 * covers creating, updating and saving links, looking them up by day, by tag, by both, or by day
 * within an agenda, deleting by id and marking them unsynced. Write calls return the affected link
 * wrapped in NormalResponseDTO.
 */
package app.repository.dao

import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO

interface DayTagRelationDao {

    suspend fun addDayTag(dayId: String, tagId: String, balanceId: String, isDeleted: Boolean): NormalResponseDTO<RelationDayTagDTO>

    suspend fun insertDayTag(dayId: String, tagId: String, balanceId: String): NormalResponseDTO<RelationDayTagDTO>

    suspend fun updateDayTag(dayId: String, tagId: String, balanceId: String, isDeleted: Boolean): NormalResponseDTO<RelationDayTagDTO>

    suspend fun saveDayTag(dayId: String, tagId: String, balanceId: String): NormalResponseDTO<RelationDayTagDTO>

    suspend fun getTagsOfDay(id: String): List<RelationDayTagDTO>

    suspend fun getDayTagsByTag(tagId: String): List<RelationDayTagDTO>

    suspend fun getDayTagsByDayAndTag(dayId: String, tagId: String): List<RelationDayTagDTO>

    suspend fun listDayTags(dayId: String, agenda: String): List<RelationDayTagDTO>

    suspend fun deleteDayTags(id: String): Boolean

    suspend fun markDayTagsUnsynced()
}
