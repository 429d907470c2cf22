/*
 * Stores and reads day records in ObjectBox, along with their links to tags and widgets. Each
 * method builds a fresh query on one of four boxes taken from DataBoxes. The paged readers turn
 * each found day into a DayVO by looking up its day-tag relations and then the tags those
 * relations name. Days change state through flag updates: isdelete and isarchived are set or
 * cleared by the restore, archive and delete-style methods, each of which increments modify_num
 * and stamps modify_time, while saveDays, updateDay and deleteDay remove records outright. Results
 * are wrapped in NormalResponseDTO or PageDTO, with status 200 on success and 400 when a lookup or
 * put fails.
 */
package app.data.local

import app.network.DataBoxes
import app.repository.Repositories
import app.repository.dao.DayDao
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.DayDTO_
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.PageDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO_
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO_
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.dto.TagDTO_
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.repository.entity.vo.DayWithWidVO
import app.util.AppUtils
import io.objectbox.Box
import java.util.ArrayList
import java.util.Date

/**
 * DayDao backed by ObjectBox boxes; it holds no state of its own beyond the box references, so
 * every call reads the store afresh.
 */
class DayRepositoryImpl : DayDao {
    companion object {
        /**
         * Single shared instance, built by Factory on first access through Kotlin's lazy, whose
         * default mode synchronizes that first construction.
         */
        val instance: DayRepositoryImpl by lazy(Factory)
    }

    /**
     * A function object passed to lazy; invoking it constructs the repository.
     */
    private object Factory : () -> DayRepositoryImpl {
        override fun invoke() = DayRepositoryImpl()
    }

    /**
     * The boxes are read from DataBoxes once, when the instance is constructed, so DataBoxes must
     * be ready before the first access to instance.
     */
    private val dayBox: Box<DayDTO> = DataBoxes.daybox
    private val tagBox: Box<TagDTO> = DataBoxes.tagbox
    private val relationDayTagBox: Box<RelationDayTagDTO> = DataBoxes.relationDayTagBox
    private val relationDayWidgetBox: Box<RelationDayWidgetDTO> = DataBoxes.relationDayWidgetBox
    /**
     * Removes the given day entities outright, then their tag relations, and reports status 200
     * without checking how many records were actually removed.
     */
    override suspend fun saveDays(list: List<DayDTO>): NormalResponseDTO<String> {
        dayBox.remove(list)
        for (day in list) {
            // Tag relations are matched by the day's id string, so each day needs its own relation
            // query.
            val rtList = relationDayTagBox.query().equal(RelationDayTagDTO_.did, day.id).build().find()
            relationDayTagBox.remove(rtList)
        }
        return NormalResponseDTO<String>().apply {
            message = "清空回收站成功"
            status = 200
        }
    }

    /**
     * Clears isdelete on the day with this id, which brings a day back out of the isdelete
     * listings read by getDayPageAsync and getDaysWithTitle.
     */
    override suspend fun restoreDay(id: String): NormalResponseDTO<DayDTO> {
        val targetTag = dayBox.query().equal(DayDTO_.id, id).build().findFirst()
        return NormalResponseDTO<DayDTO>().apply {
            if (targetTag != null) {
                targetTag.isdelete = false
                targetTag.modify_time = AppUtils.formatDate(Date())
                targetTag.modify_num += 1
                // ObjectBox put returns the stored object's id; a value of zero or less is treated
                // as a failed write and yields status 400.
                if (dayBox.put(targetTag) > 0) {
                    message = "还原成功"
                    status = 200
                    result = targetTag
                } else {
                    message = "还原失败"
                    status = 400
                }
            } else {
                message = "还原失败"
                status = 400
            }
        }
    }

    /**
     * With a uid, returns that user's days ordered by target_time; with null, returns every day in
     * the box, regardless of the deleted or archived flags.
     */
    override suspend fun getDaysByDate(uid: String?): NormalResponseDTO<List<DayDTO>> {
        val query = if (uid != null) {
            dayBox.query().notEqual(DayDTO_.id, "").equal(DayDTO_.uid, uid).order(DayDTO_.target_time).build()
        } else {
            dayBox.query().order(DayDTO_.target_time).build()
        }
        val dtList = query.find()
        return NormalResponseDTO<List<DayDTO>>().apply {
            message = "请求成功"
            status = 200
            result = dtList
        }

    }

    /**
     * Builds a DayVO from the day with this id plus the tags linked to it through
     * relationDayTagBox.
     */
    override suspend fun getDayVoById(id: String): NormalResponseDTO<DayVO> {

        return NormalResponseDTO<DayVO>().apply {
            // The non-null assertion throws when no day has this id, so the caller gets an
            // exception rather than a 400 response.
            val day = dayBox.query().equal(DayDTO_.id, id).build().findFirst()!!
            val rels = relationDayTagBox.query().equal(RelationDayTagDTO_.did, id).build().find()
            val targetTagsIds = rels.map {
                it.tid
            }.toTypedArray()
            val tags = tagBox.query().`in`(TagDTO_.id, targetTagsIds).build().find()
            result = DayVO(day, tags)
        }
    }

    /**
     * Stores the day exactly as given; unlike addDay, it leaves modify_time and modify_num
     * unchanged.
     */
    override suspend fun insertDay(day: DayDTO): NormalResponseDTO<String> {
        val i = dayBox.put(day)
        return NormalResponseDTO<String>().apply {
            if (i > 0) {
                message = "修改成功"
                status = 200
                result = day.id
            } else {
                message = "修改失败"
                status = 400
            }
        }
    }

    /**
     * Deletes the day's tag relations first, then the day itself, and always reports 200 with the
     * day id.
     */
    override suspend fun updateDay(day: DayDTO): NormalResponseDTO<String> {
        val delItem = relationDayTagBox.query().equal(RelationDayTagDTO_.did, day.id).build().find()
        relationDayTagBox.remove(delItem)
        return NormalResponseDTO<String>().apply {
            dayBox.remove(day)
            message = "删除成功"
            status = 200
            result = day.id
        }
    }

    /**
     * Pages through the user's days that are neither deleted nor archived and whose title contains
     * the given text, optionally limited to one tag or to reminder days; page is zero-based.
     */
    override suspend fun getPagedDays(
        page: Int,
        size: Int,
        title: String,
        uid: String,
        tid: String?,
        remind: Boolean
    ): PageDTO<DayVO> {
        val daysVO = ArrayList<DayVO>()

        // The if expression yields the total count, while both branches fill daysVO as a side
        // effect.
        val totalElements = if (tid == null) {
            val builder =
                dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, false)
                    .equal(DayDTO_.isarchived, false)
            // Only a true remind narrows the query to reminder days; false leaves the reminder
            // flag unfiltered rather than selecting non-reminder days.
            if (remind) {
                builder.equal(DayDTO_.isremind, remind)
            }
            val query = builder.order(DayDTO_.target_time).contains(DayDTO_.title, title).build()
            val days = query
                .find(page.toLong() * size.toLong(), size.toLong())
            days.forEach {
                val rels = relationDayTagBox.query().equal(RelationDayTagDTO_.did, it.id).build().find()
                val tags = tagBox.query().`in`(TagDTO_.id, rels.map {
                    it.tid
                }.toTypedArray()).build().find()
                daysVO.add(DayVO(it, tags))
            }
            // The total counts the days matching the same filters as the page.
            query.count()
        } else {
            // Collects the ids of the days linked to the tag, which then limit the day query
            // through in().
            val rels = relationDayTagBox.query().equal(RelationDayTagDTO_.tid, tid).build().find()
            val didList = rels.map { it.did }
            val days =
                dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, false)
                    .equal(DayDTO_.isarchived, false).order(DayDTO_.target_time)
                    .contains(DayDTO_.title, title).`in`(DayDTO_.id, didList.toTypedArray()).build()
                    .find(page.toLong() * size.toLong(), size.toLong())
            days.forEach {
                val rels = relationDayTagBox.query().equal(RelationDayTagDTO_.did, it.id).build().find()
                val tags = tagBox.query().`in`(TagDTO_.id, rels.map {
                    it.tid
                }.toTypedArray()).build().find()
                daysVO.add(DayVO(it, tags))
            }
            // The total repeats the page's filters without ordering or paging, so it counts all
            // matching days, not just those on this page.
            val builder =
                dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, false)
                    .equal(DayDTO_.isarchived, false).contains(DayDTO_.title, title)
            builder.`in`(DayDTO_.id, didList.toTypedArray())
            builder.build().count()
        }
        return PageDTO<DayVO>().apply {
            message = "请求成功"
            status = 200
            result = daysVO
            total = totalElements.toInt()
        }
    }

    /**
     * Pages through the user's archived days that are not deleted, ordered by target_time, with
     * the total counted under the same filters.
     */
    override suspend fun getDayPage(page: Int, size: Int, uid: String): PageDTO<DayVO> {
        val daysVO = ArrayList<DayVO>()
        val days =
            dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, false).equal(DayDTO_.isarchived, true)
                .order(DayDTO_.target_time).build().find(page.toLong() * size.toLong(), size.toLong())
        days.forEach {
            val rels = relationDayTagBox.query().equal(RelationDayTagDTO_.did, it.id).build().find()
            val tags = tagBox.query().`in`(TagDTO_.id, rels.map {
                it.tid
            }.toTypedArray()).build().find()
            daysVO.add(DayVO(it, tags))
        }
        val totalElements = dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, false)
            .equal(DayDTO_.isarchived, true).build().count()

        return PageDTO<DayVO>().apply {
            message = "请求成功"
            status = 200
            result = daysVO
            total = totalElements.toInt()
        }
    }

    /**
     * Blocking counterpart of the paged readers, usable outside coroutines; null page falls back
     * to 0 and null size to 20.
     */
    override fun getDayPageSync(page: Int?, size: Int?, uid: String, tid: String?, remind: Boolean): PageDTO<DayVO> {
        val daysVO = ArrayList<DayVO>()

        val totalElements = if (tid != null) {
            val rels = relationDayTagBox.query().equal(RelationDayTagDTO_.tid, tid).build().find()
            val didList = rels.map { it.did }
            val b = dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, false)
            // The comparison with true means a null showArchivedDay setting behaves like false, so
            // archived days stay hidden.
            if (Repositories.instance.getSettingsDao().loadAppShare().showArchivedDay != true) {
                b.equal(DayDTO_.isarchived, false)
            }
            val days =
                b.order(DayDTO_.target_time).`in`(DayDTO_.id, didList.toTypedArray()).build()
                    .find((page?.toLong() ?: 0) * (size?.toLong() ?: 20), size?.toLong() ?: 20)
            days.forEach {
                val rels = relationDayTagBox.query().equal(RelationDayTagDTO_.did, it.id).build().find()
                val tags = tagBox.query().`in`(TagDTO_.id, rels.map {
                    it.tid
                }.toTypedArray()).build().find()
                daysVO.add(DayVO(it, tags))
            }
            // This count filters only on uid, deletion and the tag's day ids, so archived days are
            // counted even when the page excludes them.
            val builder =
                dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, false)
            builder.`in`(DayDTO_.id, didList.toTypedArray())
            builder.build().count()
        } else {
            // Without a tag, only non-archived, non-deleted days are listed, and remind narrows
            // the list only when it is true.
            val builder =
                dayBox.query().notEqual(DayDTO_.id, "").equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, false)
                    .equal(DayDTO_.isarchived, false)
            if (remind) {
                builder.equal(DayDTO_.isremind, remind)
            }

            val query = builder.order(DayDTO_.target_time).build()
            val days = query
                .find((page?.toLong() ?: 0) * (size?.toLong() ?: 20), size?.toLong() ?: 20)
            days.forEach {
                val rels = relationDayTagBox.query().equal(RelationDayTagDTO_.did, it.id).build().find()
                val tags = tagBox.query().`in`(TagDTO_.id, rels.map {
                    it.tid
                }.toTypedArray()).build().find()
                daysVO.add(DayVO(it, tags))
            }
            query.count()
        }
        return PageDTO<DayVO>().apply {
            message = "请求成功"
            status = 200
            result = daysVO
            total = totalElements.toInt()
        }
    }

    /**
     * Pages through the user's days with isdelete set, the same set that restoreDay and
     * getDayDetail move days out of and into.
     */
    override suspend fun getDayPageAsync(page: Int, size: Int, uid: String): PageDTO<DayVO> {
        val daysVO = ArrayList<DayVO>()
        val days =
            dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, true).order(DayDTO_.target_time).build()
                .find(page.toLong() * size.toLong(), size.toLong())
        days.forEach {
            val rels = relationDayTagBox.query().equal(RelationDayTagDTO_.did, it.id).build().find()
            val tags = tagBox.query().`in`(TagDTO_.id, rels.map {
                it.tid
            }.toTypedArray()).build().find()
            daysVO.add(DayVO(it, tags))
        }

        // The total counts this user's days with isdelete true.
        val totalElements =
            dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, true).build().count()
        return PageDTO<DayVO>().apply {
            message = "请求成功"
            status = 200
            result = daysVO
            total = totalElements.toInt()
        }
    }

    /**
     * Stores a new day and writes the id returned by put back into oid, so the returned day
     * carries its box id.
     */
    override suspend fun saveDay(day: DayDTO): NormalResponseDTO<DayDTO> {
        return NormalResponseDTO<DayDTO>().apply {
            val i = dayBox.put(day)
            day.oid = i
            if (i > 0) {
                message = "添加成功"
                status = 200
                result = day
            } else {
                message = "添加失败"
                status = 400
            }
        }
    }

    /**
     * Despite its name, this marks the found day archived, turns off its notification, updates the
     * modify fields and returns the stored day.
     */
    override suspend fun getDayById(id: String): NormalResponseDTO<DayDTO> {
        val dayDTO = dayBox.query().equal(DayDTO_.id, id).build().findFirst()
        return NormalResponseDTO<DayDTO>().apply {
            if (dayDTO != null) {
                dayDTO.isarchived = true
                dayDTO.show_notification = false
                dayDTO.modify_time = AppUtils.formatDate(Date())
                dayDTO.modify_num += 1
                if (dayBox.put(dayDTO) > 0) {
                    message = "删除成功"
                    status = 200
                    result = dayDTO
                } else {
                    message = "删除失败"
                    status = 400
                }
            } else {
                message = "删除失败"
                status = 400
            }
        }
    }

    /**
     * Clears isarchived on the found day, the reverse of getDayById, while leaving
     * show_notification as it is.
     */
    override suspend fun getDayByIdAlt(id: String): NormalResponseDTO<DayDTO> {
        val targetTag = dayBox.query().equal(DayDTO_.id, id).build().findFirst()
        return NormalResponseDTO<DayDTO>().apply {
            if (targetTag != null) {
                targetTag.isarchived = false
                targetTag.modify_time = AppUtils.formatDate(Date())
                targetTag.modify_num += 1
                if (dayBox.put(targetTag) > 0) {
                    message = "还原成功"
                    status = 200
                    result = targetTag
                } else {
                    message = "还原失败"
                    status = 400
                }
            } else {
                message = "还原失败"
                status = 400
            }
        }
    }

    /**
     * Returns non-deleted days ordered by target_time, for one user when uid is given and for all
     * users when it is null.
     */
    override suspend fun getDaysByTagSearch(uid: String?): NormalResponseDTO<List<DayDTO>> {

        val query =
            if (uid != null) {
                dayBox.query().equal(DayDTO_.isdelete, false).equal(DayDTO_.uid, uid).order(DayDTO_.target_time)
                    .build()
            } else {
                dayBox.query().equal(DayDTO_.isdelete, false).order(DayDTO_.target_time).build()
            }
        val tagsDTO = query.find()
        return NormalResponseDTO<List<DayDTO>>().apply {
            message = "请求成功"
            status = 200
            result = tagsDTO
        }
    }

    /**
     * Returns the user's deleted days ordered by modify_time, a formatted string, so the order
     * follows that string's sort.
     */
    override suspend fun getDaysByTitle(uid: String?): NormalResponseDTO<List<DayDTO>> {
        val dtList =
            dayBox.query().equal(DayDTO_.uid, uid).order(DayDTO_.modify_time).equal(DayDTO_.isdelete, true)
                .build().find()
        return NormalResponseDTO<List<DayDTO>>().apply {
            message = "请求成功"
            status = 200
            result = dtList
        }
    }

    /**
     * Pages over the user's day-widget relations, not over days, then pairs each relation with its
     * day.
     */
    override suspend fun getDayWithWidgets(page: Int, size: Int, uid: String): List<DayWithWidVO> {
        val currentRels =
            relationDayWidgetBox.query().equal(RelationDayWidgetDTO_.uid, uid).build().find(
                page.toLong() * size.toLong(),
                size.toLong()
            )
        val currentDayWithWidgets = ArrayList<DayWithWidVO>()
        // A relation whose day is not found for this user is skipped, so the list can be shorter
        // than size.
        currentRels.forEach {
            val day = dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.id, it.did)
                .build().findFirst()
            if (day != null) {
                currentDayWithWidgets.add(
                    DayWithWidVO(DayVO(day), it)
                )
            }
        }
        return currentDayWithWidgets
    }

    /**
     * Returns the user's days whose show_notification flag equals the argument, with no deletion
     * or archive filter.
     */
    override suspend fun listDays(uid: String, showNotification: Boolean): List<DayDTO> {
        return dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.show_notification, showNotification)
            .build().find()
    }

    /**
     * Assigns weight from each day's list position, so the third day gets weight 2; mapIndexed
     * changes the same objects in place, and one put then stores the whole list.
     */
    override suspend fun insertDays(list: List<DayDTO>) {
        list.mapIndexed { index, it ->
            it.weight = index
            it.modify_time = AppUtils.formatDate(Date())
            it.modify_num += 1
            it
        }
        dayBox.put(list)
    }

    /**
     * Stamps modify_time and increments modify_num before the put, then returns the day's id on
     * success.
     */
    override suspend fun addDay(day: DayDTO): NormalResponseDTO<String> {
        val i = dayBox.put(day.apply {
            modify_time = AppUtils.formatDate(Date())
            modify_num += 1
        })
        return NormalResponseDTO<String>().apply {
            if (i > 0) {
                message = "修改成功"
                status = 200
                result = day.id
            } else {
                message = "修改失败"
                status = 400
            }
        }
    }

    /**
     * Returns the user's days whose sync flag is false, the flag that markDaysUnsynced clears on
     * every day.
     */
    override suspend fun getDaysOfTag(uid: String): NormalResponseDTO<List<DayDTO>> {
        val dtList =
            dayBox.query().notEqual(DayDTO_.id, "").equal(DayDTO_.uid, uid).equal(DayDTO_.sync, false)
                .build().find()
        return NormalResponseDTO<List<DayDTO>>().apply {
            message = "请求成功"
            status = 200
            result = dtList
        }
    }

    /**
     * Returns the user's deleted days ordered by target_time, without paging.
     */
    override suspend fun getDaysWithTitle(uid: String): NormalResponseDTO<List<DayDTO>> {
        val dtList =
            dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, true).order(DayDTO_.target_time)
                .build().find()
        return NormalResponseDTO<List<DayDTO>>().apply {
            message = "请求成功"
            status = 200
            result = dtList
        }
    }

    /**
     * Returns the user's active reminder days: isremind set, neither deleted nor archived.
     */
    override suspend fun getDaysByTag(uid: String?): List<DayDTO> {

        return dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.isremind, true).equal(DayDTO_.isdelete, false)
            .equal(DayDTO_.isarchived, false).build().find()

    }

    /**
     * Marks the found day deleted and turns off its notification, which moves it into the isdelete
     * listings; restoreDay clears the flag again.
     */
    override suspend fun getDayDetail(id: String): NormalResponseDTO<DayDTO> {
        val targetTag = dayBox.query().equal(DayDTO_.id, id).build().findFirst()
        return NormalResponseDTO<DayDTO>().apply {
            if (targetTag != null) {
                targetTag.isdelete = true
                targetTag.show_notification = false
                targetTag.modify_time = AppUtils.formatDate(Date())
                targetTag.modify_num += 1
                if (dayBox.put(targetTag) > 0) {
                    message = "删除成功"
                    status = 200
                    result = targetTag
                } else {
                    message = "删除失败"
                    status = 400
                }
            } else {
                message = "删除失败"
                status = 400
            }
        }
    }

    /**
     * Removes every day whose uid field equals the argument; any exception from the query or
     * removal is caught and reported as false.
     */
    override suspend fun deleteDay(id: String): Boolean {
        return try {
            val dayDTO = dayBox.query().equal(DayDTO_.uid, id).build().find()
            dayBox.remove(dayDTO)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Clears sync on every day in the box, whoever it belongs to, updating the modify fields and
     * putting each day back one at a time.
     */
    override suspend fun markDaysUnsynced() {
        val dtList = dayBox.query().build().find()
        dtList.forEach {
            it.sync = false
            it.modify_time = AppUtils.formatDate(Date())
            it.modify_num += 1
            dayBox.put(it)
        }
    }

    /**
     * True when the user has at least one non-deleted day with exactly this title.
     */
    override suspend fun existsDay(uid: String, title: String): Boolean {
        return dayBox.query().equal(DayDTO_.uid, uid).equal(DayDTO_.title, title)
            .equal(DayDTO_.isdelete, false).build().find().isNotEmpty()
    }

    /**
     * Returns the user's active days as DayVO objects without tags, testing each day with its own
     * relation query.
     */
    override suspend fun getDayVos(uid: String): List<DayVO> {
        val list = ArrayList<DayVO>()
        val query =
            dayBox.query().notEqual(DayDTO_.id, "").equal(DayDTO_.uid, uid).equal(DayDTO_.isdelete, false)
                .equal(DayDTO_.isarchived, false).build()
        // only days that have no tag relation
        query.find().forEach {
            val rels = relationDayTagBox.query().equal(RelationDayTagDTO_.did, it.id).build().find()
            if (rels.isEmpty()) {
                list.add(DayVO(it))
            }
        }
        return list
    }
}
