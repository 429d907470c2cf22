/*
 * ObjectBox entity that stores uid, did and tid strings under an oid key, with a sync flag.
 */
package com.torvinor.repository.entity.dto

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.io.Serializable

@Entity
data class RelationDayTagDTO(
    @Id
    var oid:Long=0L,
    var uid: String = "",
    var did: String=""  ,
    var tid: String=""  ,
    var sync: Boolean = false
) : Serializable
