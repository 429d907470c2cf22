/*
 * Marks everTipWidgetBgPermission as true on the given AppSharePreDTO.
 */
package app.config.ui

import com.torvinor.repository.entity.dto.AppSharePreDTO

object EverTipSetter : (AppSharePreDTO) -> Unit {
    override fun invoke(dto: AppSharePreDTO) {
        dto.everTipWidgetBgPermission = true
    }

}
