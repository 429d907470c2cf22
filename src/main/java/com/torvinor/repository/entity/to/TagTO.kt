/*
 * Serializable tag record copied from TagDTO, whose name is rewritten in place by paired encrypt
 * and decrypt helpers.
 */
package com.torvinor.repository.entity.to

import com.torvinor.repository.entity.dto.TagDTO
import app.util.AppUtils
import common.app.utils.decryptText
import common.app.utils.encryptText
import java.io.Serializable
import java.util.Date

/**
 * Both timestamps default to the formatted current time at construction, and modify_num starts at
 * 1.
 */
data class TagTO(
    var id: String = "", var name: String = "", var uid: String = "", val create_time: String = AppUtils.formatDate(Date()),
    var modify_time: String = AppUtils.formatDate(Date()), var modify_num: Int = 1, var weight: Int? = null
) : Serializable

/**
 * Arguments are positional, so their order must match the TagTO constructor.
 */
fun TagDTO.convert2TO() = TagTO(id, name, uid, create_time, modify_time, modify_num, weight)

fun TagTO.encrypt() {
    name = encryptText(name)
}
fun TagTO.decrypt() {
    name = decryptText(name)
}
