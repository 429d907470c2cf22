/*
 * Open generic wrapper whose nullable result carries the payload beside status and message.
 */
package com.torvinor.repository.entity.dto

import java.io.Serializable

/**
 * Description: 返回结果
 */
open class NormalResponseDTO<T> : Serializable {
    var status: Int = 0
    var message: String = ""
    var result: T? = null
}
