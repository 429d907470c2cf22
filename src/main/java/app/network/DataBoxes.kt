/*
 * Holds app-wide ObjectBox handles: one BoxStore and one Box per DTO entity. Every field is
 * lateinit, so setup code must assign each one before it is first read.
 */
package app.network

import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.DeleteTaskDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import com.torvinor.repository.entity.dto.TagDTO
import io.objectbox.Box
import io.objectbox.BoxStore

object DataBoxes {
    /**
     * Reading this or any box below before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var boxStore: BoxStore

    /**
     * 表为 DayDTO对应的Box
     */
    lateinit var daybox: Box<DayDTO>

    /**
     * 表为 TagDTO对应的Box
     */
    lateinit var tagbox: Box<TagDTO>

    /**
     * 表为 RelationDayTagDTO对应的Box
     */
    lateinit var relationDayTagBox: Box<RelationDayTagDTO>

    /**
     * 表为 RelationDayWidgetDTO对应的Box
     */
    lateinit var relationDayWidgetBox: Box<RelationDayWidgetDTO>

    /**
     * 表为 DeleteTaskDTO对应的Box
     */
    lateinit var deleteTaskBox: Box<DeleteTaskDTO>
}
