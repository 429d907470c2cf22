/*
 * Sets the everTipWidgetBgPermission flag to true in the app-share settings by handing a stateless
 * setter object to the activity's db.editAppShare.
 */
package app.widgets.day365.config

import com.torvinor.remember.widgets.day365.config.Day365ConfigAy

internal class EverTipAction(private val activity: Day365ConfigAy) : () -> Unit {

    override fun invoke() {
        activity.db.editAppShare(EverTipPermissionSetter)
    }

    private object EverTipPermissionSetter : (com.torvinor.repository.entity.dto.AppSharePreDTO) -> Unit {

        override fun invoke(dto: com.torvinor.repository.entity.dto.AppSharePreDTO) {
            dto.everTipWidgetBgPermission = true
        }
    }
}
