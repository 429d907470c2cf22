/*
 * Passes PermissionTipMarker to the activity's settingsRepo.editAppShare as the edit for its
 * app-share settings.
 */
package app.listwidget.config.actions

import com.torvinor.remember.widgets.list.config.ListWidgetConfigAy

class PermissionTipAction(private val activity: ListWidgetConfigAy) : () -> Unit {
    override fun invoke() {
        activity.settingsRepo.editAppShare(PermissionTipMarker)
    }
}
