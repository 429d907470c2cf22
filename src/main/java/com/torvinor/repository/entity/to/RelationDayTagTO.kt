/*
 * Serializable record linking a uid, did and tid, copied field for field from RelationDayTagDTO.
 */
package com.torvinor.repository.entity.to

import com.torvinor.repository.entity.dto.RelationDayTagDTO
import java.io.Serializable

data class RelationDayTagTO(var uid: String = "", var did: String = "", var tid: String = "") : Serializable

fun RelationDayTagDTO.convert2TO() = RelationDayTagTO(uid, did, tid)
