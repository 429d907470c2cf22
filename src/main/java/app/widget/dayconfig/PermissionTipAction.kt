/*
 * Sets the everTipWidgetBgPermission flag through the activity's settings by passing an
 * EverTipPermissionSetter to editAppShare.
 */
package app.widget.dayconfig

import com.torvinor.remember.widgets.single.config.SingleDayConfigAy

class PermissionTipAction(private val ay: SingleDayConfigAy) : () -> Unit {
    override fun invoke() {
        ay.settingsLazy.value.editAppShare(EverTipPermissionSetter())
    }
}
