/*
 * Serializable auth record with string fields defaulting to empty, plus a nullable unionidReal.
 */
package com.torvinor.repository.entity.to

import common.app.utils.encodeText
import common.app.utils.encryptText
import java.io.Serializable

data class QQAuthTO(var unionid: String = "", var nickname: String = "", var headimgurl: String = "", var unionidReal: String? = null) :
    Serializable

/**
 * Rewrites nickname in place with encryptText, then encodeText; calling it twice wraps the value
 * again.
 */
fun QQAuthTO.encrypt() {
    nickname = encodeText(encryptText(nickname))
}
