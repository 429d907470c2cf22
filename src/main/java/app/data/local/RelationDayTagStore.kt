/*
 * Manages day-tag relation records, matched by uid, did and tid, in a box taken from DataBoxes
 * when the store is created. Write methods return a NormalResponseDTO: status 200 with the
 * affected record when the box call succeeds, and 400 with no result otherwise. The sync flag
 * tracks upload state. markDayTagsUnsynced clears it on every record, and getTagsOfDay selects
 * uid's records where it is still false.
 */
package app.data.local

import app.network.DataBoxes
import app.repository.dao.DayTagRelationDao
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO_

class RelationDayTagStore private constructor() : DayTagRelationDao {
    companion object {
        private val instanceLazy = lazy { RelationDayTagStore() }
        val instance by instanceLazy
    }

    private val relationDayTagBox = DataBoxes.relationDayTagBox

    /**
     * Only an existing match is changed: its sync flag is set and it is put back. With no match,
     * rdt is null, nothing is written and the response is 400.
     */
    override suspend fun updateDayTag(
        uid: String,
        did: String,
        tid: String,
        sync: Boolean
    ): NormalResponseDTO<RelationDayTagDTO> {
        val rdt = relationDayTagBox
            .query()
            .equal(RelationDayTagDTO_.uid, uid)
            .equal(RelationDayTagDTO_.did, did)
            .equal(RelationDayTagDTO_.tid, tid)
            .build()
            .findFirst()
            .apply {
                this?.sync = sync
            }

        val rel = rdt?.let { relationDayTagBox.put(it) } ?: 0L
        return NormalResponseDTO<RelationDayTagDTO>().apply {
            if (rel > 0) {
                message = "修改成功"
                status = 200
                result = rdt
            } else {
                message = "修改失败"
                status = 400
            }
        }
    }

    /**
     * Inserts only when no relation with this uid, did and tid exists. If one does exist, the
     * query returns it but id stays 0, so the response is 400 and carries no result.
     */
    override suspend fun addDayTag(
        uid: String,
        did: String,
        tid: String,
        sync: Boolean
    ): NormalResponseDTO<RelationDayTagDTO> {
        var id = 0L
        val rdt = relationDayTagBox
            .query()
            .equal(RelationDayTagDTO_.uid, uid)
            .equal(RelationDayTagDTO_.did, did)
            .equal(RelationDayTagDTO_.tid, tid)
            .build().findFirst()
            ?: RelationDayTagDTO().apply {
                this.did = did
                this.tid = tid
                this.uid = uid
                this.sync = sync
                // put returns the id the box assigned; that id is then copied into oid on the
                // object held in memory.
                id = relationDayTagBox.put(this)
                oid = id
            }
        return NormalResponseDTO<RelationDayTagDTO>().apply {
            if (id > 0L) {
                message = "添加成功"
                status = 200
                result = rdt
            } else {
                message = "添加失败"
                status = 400
            }
        }
    }

    /**
     * Filters by uid and tid only, with no day id, so every day linked to the tag for that uid
     * comes back.
     */
    override suspend fun getDayTagsByDayAndTag(
        uid: String,
        tid: String
    ): List<RelationDayTagDTO> {
        return relationDayTagBox
            .query()
            .equal(RelationDayTagDTO_.uid, uid)
            .equal(RelationDayTagDTO_.tid, tid)
            .build()
            .find()
    }

    override suspend fun listDayTags(
        uid: String,
        did: String
    ): List<RelationDayTagDTO> {
        return relationDayTagBox.query().equal(RelationDayTagDTO_.uid, uid).equal(RelationDayTagDTO_.did, did).build().find()
    }

    /**
     * Removes the matching relation rather than saving one. The response is 200 with the removed
     * record when remove reports success, and 400 when nothing matched.
     */
    override suspend fun saveDayTag(
        uid: String,
        did: String,
        tid: String
    ): NormalResponseDTO<RelationDayTagDTO> {
        return relationDayTagBox
            .query()
            .equal(RelationDayTagDTO_.uid, uid)
            .equal(RelationDayTagDTO_.did, did)
            .equal(RelationDayTagDTO_.tid, tid)
            .build()
            .findFirst()
            .let { rdt ->
                val rel = rdt?.let { relationDayTagBox.remove(it) } ?: false
                NormalResponseDTO<RelationDayTagDTO>().apply {
                    if (rel) {
                        message = "删除成功"
                        status = 200
                        result = rdt
                    } else {
                        message = "删除失败"
                        status = 400
                    }
                }
            }
    }

    /**
     * Matches on did and tid only, across any uid, and moves the first match to the given uid. The
     * response is 400 when no relation links that day and tag.
     */
    override suspend fun insertDayTag(
        did: String,
        tid: String,
        uid: String
    ): NormalResponseDTO<RelationDayTagDTO> {
        val relationDayTag = relationDayTagBox
            .query()
            .equal(RelationDayTagDTO_.did, did)
            .equal(RelationDayTagDTO_.tid, tid)
            .build()
            .findFirst()
            .apply {
                this?.uid = uid
            }
        val rel = relationDayTag?.let { relationDayTagBox.put(it) } ?: 0L
        return NormalResponseDTO<RelationDayTagDTO>().apply {
            if (rel > 0) {
                message = "修改成功"
                status = 200
                result = relationDayTag
            } else {
                message = "修改失败"
                status = 400
            }
        }
    }

    /**
     * Returns every relation for uid, whatever its day or tag.
     */
    override suspend fun getDayTagsByTag(uid: String): List<RelationDayTagDTO> {
        return relationDayTagBox
            .query()
            .equal(
                RelationDayTagDTO_.uid,
                uid
            )
            .build()
            .find()
    }

    /**
     * Removes all of uid's relations with one collection remove. It returns true even when there
     * were none, and false only if the query or remove throws.
     */
    override suspend fun deleteDayTags(uid: String): Boolean {
        try {
            relationDayTagBox
                .query()
                .equal(RelationDayTagDTO_.uid, uid)
                .build()
                .find()
                .let {
                    relationDayTagBox.remove(it)
                }
            return true
        } catch (e: Exception) {

        }
        return false
    }

    /**
     * Touches every relation of every uid, with one put per record.
     */
    override suspend fun markDayTagsUnsynced() {
        relationDayTagBox.query().build().find().let {
            it.forEach { dt ->
                dt.sync = false
                relationDayTagBox.put(dt)
            }
        }
    }

    /**
     * Returns only the unsynced relations of uid. After markDayTagsUnsynced, that is all of
     * them.
     */
    override suspend fun getTagsOfDay(uid: String): List<RelationDayTagDTO> {
        return relationDayTagBox
            .query()
            .equal(RelationDayTagDTO_.uid, uid)
            .equal(RelationDayTagDTO_.sync, false)
            .build()
            .find()
    }
}
