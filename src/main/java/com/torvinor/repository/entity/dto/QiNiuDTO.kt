package com.torvinor.repository.entity.dto

import java.io.Serializable

/**
 * Description: 七牛云
 */
data class QiNiuDTO(
        var url: String,
        var token: String
): Serializable
