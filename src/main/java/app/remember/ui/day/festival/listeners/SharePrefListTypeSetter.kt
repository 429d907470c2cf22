/*
 * Preference edit lambda passed to editAppShare: it copies the view model's current listType into
 * the DTO's dayListType.
 */
package app.remember.ui.day.festival.listeners

import com.torvinor.remember.ui.day.festival.FestivalDayVm
import com.torvinor.repository.entity.dto.AppSharePreDTO

/**
 * 设置列表展示方式
 */
internal class SharePrefListTypeSetter(private val vm: FestivalDayVm) : (AppSharePreDTO) -> Unit {
    override fun invoke(data: AppSharePreDTO) {
        data.dayListType = vm.listType
    }
}
