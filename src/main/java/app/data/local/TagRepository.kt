/*
 * Reads and writes tag rows in ObjectBox, and when a tag is removed it also removes the day-tag
 * relation rows that point at it. Tags are scoped by uid, and several methods keep sync
 * bookkeeping on each row: sync false marks a tag as not yet synchronized, modify_num counts edits
 * and modify_time holds a formatted timestamp. markTagsUnsynced and saveTags update that
 * bookkeeping before writing, and getTagsOfUser reads back the rows still flagged unsynced.
 * Single-tag lookups return the first match or null.
 */
package app.data.local

import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO_
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.dto.TagDTO_
import app.network.DataBoxes
import app.repository.dao.TagDao
import app.util.AppUtils
import io.objectbox.Box
import java.util.Date

class TagRepository private constructor() : TagDao {

    private val tagBox: Box<TagDTO> = DataBoxes.tagbox

    private val relationDayTagBox: Box<RelationDayTagDTO> = DataBoxes.relationDayTagBox

    /**
     * Touches every tag in the box whatever its uid and writes each one back with its own put. As
     * a result, each tag shows up again in getTagsOfUser for its owner.
     */
    override suspend fun markTagsUnsynced() {
        val tags = tagBox.query().build().find()
        tags.forEach {
            it.sync = false
            it.modify_num += 1
            it.modify_time = AppUtils.formatDate(Date())
            tagBox.put(it)
        }
    }

    override suspend fun getTagsOfUser(uid: String): MutableList<TagDTO> {
        val queryBuilder = tagBox.query()
        queryBuilder.equal(TagDTO_.uid, uid)
        queryBuilder.equal(TagDTO_.sync, false)
        // Order flag 1 is ObjectBox's descending constant, so the newest create_time comes first.
        queryBuilder.order(TagDTO_.create_time, 1)
        return queryBuilder.build().find()
    }

    /**
     * Removes every tag owned by this uid. Any exception from the query or the remove is reported
     * as false instead of being thrown.
     */
    override suspend fun deleteTag(uid: String): Boolean {
        return try {
            val queryBuilder = tagBox.query()
            queryBuilder.equal(TagDTO_.uid, uid)
            val tags = queryBuilder.build().find()
            tagBox.remove(tags)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Matches on uid only, so synced and unsynced tags both come back, newest first.
     */
    override suspend fun getTagsByName(uid: String): MutableList<TagDTO> {
        val queryBuilder = tagBox.query()
        queryBuilder.equal(TagDTO_.uid, uid)
        queryBuilder.order(TagDTO_.create_time, 1)
        return queryBuilder.build().find()
    }

    /**
     * Matches on id and uid, not on name. A swallowed exception leaves the result null.
     */
    override fun getTagByName(id: String, uid: String): TagDTO? {
        var tag: TagDTO? = null
        try {
            val queryBuilder = tagBox.query()
            queryBuilder.equal(TagDTO_.id, id)
            queryBuilder.equal(TagDTO_.uid, uid)
            val tags = queryBuilder.build().find()
            tag = tags.firstOrNull()
        } catch (e: Exception) {
        }
        return tag
    }

    override suspend fun insertTag(tag: TagDTO): NormalResponseDTO<TagDTO> {
        // put assigns and returns the oid, which is copied back onto the tag so the result carries
        // it. A non-positive id gives status 400 with no result.
        val id = tagBox.put(tag)
        tag.oid = id
        val normalResponseDTO = NormalResponseDTO<TagDTO>()
        if (id > 0) {
            normalResponseDTO.message = "添加成功"
            normalResponseDTO.status = 200
            normalResponseDTO.result = tag
        } else {
            normalResponseDTO.message = "添加失败"
            normalResponseDTO.status = 400
        }
        return normalResponseDTO
    }

    /**
     * Status is 200 whenever put returns without throwing; its returned id is not checked.
     */
    override suspend fun updateTag(tag: TagDTO): NormalResponseDTO<TagDTO> {
        val normalResponseDTO = NormalResponseDTO<TagDTO>()
        tagBox.put(tag)
        normalResponseDTO.message = "修改成功"
        normalResponseDTO.status = 200
        normalResponseDTO.result = tag
        return normalResponseDTO
    }

    /**
     * Deletes the tag rather than saving it. Relation rows whose tid equals this tag's id are
     * removed first, then the tag itself, so no day is left pointing at a tag that is gone.
     */
    override suspend fun saveTag(tag: TagDTO): NormalResponseDTO<TagDTO> {
        //删除关系表
        val queryBuilder = relationDayTagBox.query()
        queryBuilder.equal(RelationDayTagDTO_.tid, tag.id)
        val relationDayTags = queryBuilder.build().find()
        relationDayTagBox.remove(relationDayTags)
        val normalResponseDTO = NormalResponseDTO<TagDTO>()
        tagBox.remove(tag)
        normalResponseDTO.message = "删除成功"
        normalResponseDTO.status = 200
        normalResponseDTO.result = tag
        return normalResponseDTO
    }

    /**
     * Looks up a tag by name within one uid and returns the first match, or null on no match or
     * exception.
     */
    override suspend fun getTagOfDay(name: String, uid: String): TagDTO? {
        var tag: TagDTO? = null
        try {
            val queryBuilder = tagBox.query()
            queryBuilder.equal(TagDTO_.name, name)
            queryBuilder.equal(TagDTO_.uid, uid)
            val tags = queryBuilder.build().find()
            tag = tags.firstOrNull()
        } catch (e: Exception) {
        }
        return tag
    }

    override suspend fun saveTags(tags: List<TagDTO>) {
        // List position becomes weight; for example, [x, y, z] get weights 0, 1 and 2, so the
        // caller's order is what gets persisted. All rows are then written in one batch put.
        tags.forEachIndexed { index: Int, tagDTO: TagDTO ->
            tagDTO.weight = index
            tagDTO.modify_time = AppUtils.formatDate(Date())
            tagDTO.modify_num += 1
        }

        tagBox.put(tags)
    }

    override suspend fun listTags(ids: String): MutableList<TagDTO> {
        // Splits a comma-separated id string and drops blank pieces; for example, "3,,5, " yields
        // ["3", "5"].
        val tagids = ids.split(",").filter{
             !it.isBlank()
        }.toTypedArray()
        val queryBuilder = tagBox.query()
        queryBuilder.`in`(TagDTO_.id, tagids)
        return queryBuilder.build().find()
    }

    /**
     * Uses the same id-and-uid match as getTagByName and turns a query exception into null.
     */
    override suspend fun findTag(id: String, uid: String): TagDTO? {
        return try {
            val queryBuilder = tagBox.query()
            queryBuilder.equal(TagDTO_.id, id)
            queryBuilder.equal(TagDTO_.uid, uid)
            val tags = queryBuilder.build().find()
            tags.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * Lazily created on first access. With the private constructor, this is the only instance.
         */
        val instance: TagRepository by lazy { TagRepository() }
    }
}
