/*
 * Decrypts the nickname in place; a null nickname stays null.
 */
@file:JvmName("UserInfoDTOKt")

package com.torvinor.repository.entity.dto

import common.app.utils.decryptText

fun UserInfoDTO.decrypt() {
    nickname = nickname?.let { decryptText(it) }
}
