/*
 * Storage contract linking days to widgets through Long ids, with suspend calls for lookup and
 * save and two non-suspend reads for callers outside coroutines.
 */
package app.repository.dao

import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import com.torvinor.repository.entity.vo.DayVO

interface DayWidgetRelationDao {
    suspend fun getDayWidgetAsync(id: Long): NormalResponseDTO<RelationDayWidgetDTO>

    /**
     * This call is synchronous.
     */
    fun getDayWidget(dayId: Long): RelationDayWidgetDTO?

    fun getDayVoByWidget(widgetId: Long): DayVO?

    suspend fun saveDayWidget(dayWidget: RelationDayWidgetDTO): RelationDayWidgetDTO?
}
