/*
 * ObjectBox entity holding display settings for a did and wid pair: corner rounding, colours, text
 * size, and date and cover toggles.
 */
package com.torvinor.repository.entity.dto

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.io.Serializable

/**
 * An oid of 0 marks an unsaved object, and ObjectBox assigns the id on first put.
 */
@Entity
data class RelationDayWidgetDTO(
    @Id
    var oid: Long = 0,
    var did: String = "",
    var wid: Long = 0,
    var uid: String? = "",
    var type: Long? = 0,
    var isCornerRound: Boolean? = true,
    var backgroundColor: String? = "#8D1A73E8",
    var textColor: String? = "#FFFFFFFF",
    var textSize: Float? = 14f,
    var showDate:Boolean?=false,
    var showCover:Boolean?=false
) : Serializable
