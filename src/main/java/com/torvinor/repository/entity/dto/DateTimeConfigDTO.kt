package com.torvinor.repository.entity.dto

import java.io.Serializable

/**
 * DateTime 配置
 */
class DateTimeConfigDTO(var textSizeRatio: Int = 6) : Serializable
