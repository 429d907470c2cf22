/*
 * Stores and reads the link between a widget id (wid) and a day record, kept in an ObjectBox
 * relation box. Lookups by wid use findUnique, which in ObjectBox throws when more than one row
 * matches, so each wid must map to at most one relation row. saveDayWidget upserts that row and
 * getDayWidgetAsync finds and removes it. getDayVoByWidget follows the relation to the day row,
 * then goes through the day-tag relation box to collect the day's tags.
 */
package app.data.local

import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.DayDTO_
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO_
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO_
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.dto.TagDTO_
import com.torvinor.repository.entity.vo.DayVO
import app.network.DataBoxes
import app.repository.dao.DayWidgetRelationDao
import io.objectbox.Box

class DayWidgetRepository private constructor() : DayWidgetRelationDao {


    private val tagBox: Box<TagDTO> = DataBoxes.tagbox

    private val dayBox: Box<DayDTO> = DataBoxes.daybox

    private val relationDayWidgetBox: Box<RelationDayWidgetDTO> = DataBoxes.relationDayWidgetBox

    private val relationDayTagBox: Box<RelationDayTagDTO> = DataBoxes.relationDayTagBox

    /**
     * Returns null when no relation row has this wid.
     */
    override fun getDayWidget(wid: Long): RelationDayWidgetDTO? {
        val query = relationDayWidgetBox.query()
        query.equal(RelationDayWidgetDTO_.wid, wid)
        return query.build().findUnique()
    }

    /**
     * Although it returns the row, this method removes it. A missing row gives status 200 with no
     * result. A successful remove gives 200 with the removed row as the result. A remove that
     * returns false gives 400.
     */
    override suspend fun getDayWidgetAsync(wid: Long): NormalResponseDTO<RelationDayWidgetDTO> {
        val normalResponseDTO = NormalResponseDTO<RelationDayWidgetDTO>()
        val query = relationDayWidgetBox.query()
        query.equal(RelationDayWidgetDTO_.wid, wid)
        val relationDayWidgetDTO = query.build().findUnique()
        when {
            relationDayWidgetDTO == null -> {
                normalResponseDTO.message = "删除失败"
                normalResponseDTO.status = 200
            }

            relationDayWidgetBox.remove(relationDayWidgetDTO) -> {
                normalResponseDTO.message = "删除失败"
                normalResponseDTO.status = 200
                normalResponseDTO.result = relationDayWidgetDTO
            }
            else -> {
                normalResponseDTO.message = "删除失败"
                normalResponseDTO.status = 400
            }
        }
        return normalResponseDTO
    }

    override suspend fun saveDayWidget(dayWidget: RelationDayWidgetDTO): RelationDayWidgetDTO? {
        val queryBuilder = relationDayWidgetBox.query()
        queryBuilder.equal(RelationDayWidgetDTO_.wid, dayWidget.wid)
        val query = queryBuilder.build()
        val relationDayWidgetDTO = query.findUnique()
        val id = when (relationDayWidgetDTO) {
            null -> {
                relationDayWidgetBox.put(dayWidget)
            }
            else -> {
                // Copying the stored row's oid onto the incoming object makes put overwrite that
                // row. Without it, put would add a second row with the same wid and later break
                // findUnique.
                dayWidget.oid = relationDayWidgetDTO.oid
                relationDayWidgetBox.put(dayWidget)
            }
        }
        // put returns the stored id, so a positive value means the write went through. The
        // caller's own object is returned, not a fresh read.
        return if (id > 0) {
            //插入成功
            dayWidget
        } else {
            null
        }
    }

    /**
     * Walks three hops: wid to relation row, relation did to day row, and did to the day-tag rows
     * and their tags. It returns null as soon as the relation or the day is missing.
     */
    override fun getDayVoByWidget(wid: Long): DayVO? {
        val query = relationDayWidgetBox.query()
        query.equal(RelationDayWidgetDTO_.wid, wid)
        val uniqueRelationDayWidgetDTO = query.build().findUnique()
        if (uniqueRelationDayWidgetDTO == null) {
            return null
        }
        val query1 = dayBox.query()
        query1.equal(DayDTO_.id, uniqueRelationDayWidgetDTO.did)
        val day = query1.build().findFirst()
        if (day == null) {
            return null
        }
        val relationDayTagQuery = relationDayTagBox.query()
        relationDayTagQuery.equal(RelationDayTagDTO_.did, uniqueRelationDayWidgetDTO.did)
        val relationDayTagList = relationDayTagQuery.build().find()
        // Collects the tag ids from the day-tag rows; for example, rows with tid a and b become
        // the array [a, b] for the in-query.
        val tags = relationDayTagList.map { it.tid }.toTypedArray()
        val tagQuery = tagBox.query()
        tagQuery.`in`(TagDTO_.id, tags)
        val tagsList = tagQuery.build().find()
        return DayVO(day, tagsList)
    }


    companion object {
        /**
         * by lazy builds the instance on first access and is synchronized by default in Kotlin.
         * The private constructor leaves this as the only way to get one.
         */
        val instance: DayWidgetRepository by lazy { DayWidgetRepository() }
    }
}
