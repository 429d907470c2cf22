/*
 * Serializable per-date flags: isExist, plus status and season, which default to -1 and 0.
 */
package com.torvinor.repository.entity.vo

import java.io.Serializable

class Day365VO(
    /**
     * 该日期是否存在事件信息，即该日有记录日子
     */
    var isExist: Boolean = true,

    var status: Int = -1,

    var season: Int = 0

) : Serializable
