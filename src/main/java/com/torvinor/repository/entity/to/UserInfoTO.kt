/*
 * Serializable user profile record in which every field is nullable and defaults to null.
 */
package com.torvinor.repository.entity.to

import common.app.utils.encodeText
import common.app.utils.encryptText
import java.io.Serializable

data class UserInfoTO(
    var avatar: String? = null, var nickname: String? = null, var cloudsync: Boolean? = null,

    var home_bg_url: String? = null,
    var home_bg_setting: String? = null,

    var birthday: String? = null, var islunar: Boolean? = null
): Serializable

fun UserInfoTO.encrypt() {
    // A null nickname is left as it is; otherwise it goes through encryptText, then encodeText.
    if (nickname != null) {
        nickname = encodeText(encryptText(nickname!!))
    }
}
