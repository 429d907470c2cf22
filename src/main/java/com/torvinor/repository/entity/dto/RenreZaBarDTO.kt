package com.torvinor.repository.entity.dto

import java.io.Serializable

/**
 * Description: 生命进度条
 */
data class RenreZaBarDTO(
    var birthday: String = "",
    var lifetime: Int = 75,
    var isLunar: Boolean = false,
    var widgetTransparency: Int? = 0,
    var motto: String? = null
) : Serializable
