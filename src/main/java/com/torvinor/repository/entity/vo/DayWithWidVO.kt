package com.torvinor.repository.entity.vo

import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import java.io.Serializable

/**
 * A day with the widget it is shown on.
 */
class DayWithWidVO(
    var dayVo: DayVO,
    var relationDayWidget: RelationDayWidgetDTO
) : Serializable
