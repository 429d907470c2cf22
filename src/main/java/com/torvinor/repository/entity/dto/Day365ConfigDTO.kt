package com.torvinor.repository.entity.dto

import java.io.Serializable

/**
 * Day365 配置
 */
class Day365ConfigDTO(var widgetTransparency: Int? = 0//背景透明度(百分比)
) : Serializable
