/*
 * Serializable auth record whose three string fields default to empty.
 */
package com.torvinor.repository.entity.to

import common.app.utils.encodeText
import common.app.utils.encryptText
import java.io.Serializable

data class WechatAuthTO(var unionid: String = "", var nickname: String = "", var headimgurl: String = "") : Serializable

/**
 * Rewrites nickname in place with encryptText, then encodeText.
 */
fun WechatAuthTO.encrypt() {
    nickname = encodeText(encryptText(nickname))
}
