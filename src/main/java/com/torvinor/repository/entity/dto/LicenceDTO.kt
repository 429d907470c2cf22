package com.torvinor.repository.entity.dto

import java.io.Serializable

/**
 * Description: 授权码
 */
data class LicenceDTO(
        var id: String = "",
        var type: Int = 0,
        var subscription_num: Int = 0
) : Serializable
