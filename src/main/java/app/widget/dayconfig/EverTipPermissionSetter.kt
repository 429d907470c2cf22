/*
 * Sets the everTipWidgetBgPermission flag on the preferences object it receives.
 */
package app.widget.dayconfig

import com.torvinor.repository.entity.dto.AppSharePreDTO

class EverTipPermissionSetter : (AppSharePreDTO) -> Unit {
    override fun invoke(pref: AppSharePreDTO) {
        pref.everTipWidgetBgPermission = true
    }
}
