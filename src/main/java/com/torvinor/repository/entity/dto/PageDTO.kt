/*
 * Paged response whose result starts as an empty list, though it may later be set to null.
 */
package com.torvinor.repository.entity.dto

import java.io.Serializable

/**
 * Description: 分页DTO
 */
class PageDTO<T>: Serializable {
    var total: Int = 0
    var message: String? = ""
    var status: Int = 0
    var result: List<T>? = mutableListOf()
}
