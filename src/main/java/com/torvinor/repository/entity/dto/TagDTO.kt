/*
 * ObjectBox entity for a named tag owned by a uid, with formatted timestamp strings, an edit
 * counter starting at 1 and a sync flag; it also serves as its own Comparator.
 */
package com.torvinor.repository.entity.dto

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.io.Serializable
import java.util.Comparator
import java.util.Date
import app.util.AppUtils

@Entity
data class TagDTO(
    @Id
    var oid:Long=0L,
    var id: String = "",
    var name: String = "",
    var uid: String = "",
    val create_time: String = AppUtils.formatDate(Date()),
    var modify_time: String = AppUtils.formatDate(Date()),
    var modify_num: Int = 1,
    var sync: Boolean = false,
    var weight: Int? = null
) : Serializable,     Comparator<TagDTO> {

    /**
     * Both arguments must be non-null, because the !! operators throw NullPointerException
     * otherwise.
     */
    override fun compare(dto: TagDTO?, dto2: TagDTO?): Int {
        // With neither weight set, the order falls back to plain string comparison of create_time,
        // oldest string first.
        if (dto!!.weight == null && dto2!!.weight == null) {
            if (dto.create_time > dto2.create_time) {
                return 1
            } else if (dto.create_time < dto2.create_time) {
                return -1
            }
            return 0
        }
        // As in TagSortCustom, an unweighted tag sorts before a weighted one.
        return compareValues(dto.weight, dto2!!.weight)
    }
}
