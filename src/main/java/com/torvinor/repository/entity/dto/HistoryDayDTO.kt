/*
 * Serializable holder for one "on this day" history entry; every field is nullable and starts as
 * null until set.
 */
package com.torvinor.repository.entity.dto

import java.io.Serializable

/**
 * Description: 历史上的今天
 */
class HistoryDayDTO: Serializable {
    var day: Int? = null
    var month: Int? = null
    var year: Int? = null
    var id: String? = null
    var title: String? = null
    var cover: String? = null
    var content: String? = null
    var content_simple: String? = null
}
