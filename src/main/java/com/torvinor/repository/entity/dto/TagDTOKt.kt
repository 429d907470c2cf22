@file:JvmName("TagDTOKt")

package com.torvinor.repository.entity.dto

import app.util.AppUtils

/**
 * Only name changes, in place; apply each once per stored value.
 */
fun TagDTO.encrypt(){
    name= AppUtils.encrypt(name)
}

fun TagDTO.decrypt(){
    name= AppUtils.decrypt(name)
}
