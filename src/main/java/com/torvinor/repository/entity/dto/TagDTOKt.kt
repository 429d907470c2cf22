/*
 * Extensions that overwrite a tag's name in place with its encrypted or decrypted text.
 */
@file:JvmName("TagDTOKt")

package com.torvinor.repository.entity.dto

import common.app.utils.decryptText
import common.app.utils.encryptText

fun TagDTO.encrypt(){
    name= encryptText(name)
}

fun TagDTO.decrypt(){
    name= decryptText(name)
}
