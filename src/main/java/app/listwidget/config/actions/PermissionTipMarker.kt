/*
 * Stateless edit that sets everTipWidgetBgPermission to true on whichever AppSharePreDTO it is
 * given.
 */
package app.listwidget.config.actions

import com.torvinor.repository.entity.dto.AppSharePreDTO

object PermissionTipMarker : (AppSharePreDTO) -> Unit {
    override fun invoke(target: AppSharePreDTO) {
        target.everTipWidgetBgPermission = true
    }
}
