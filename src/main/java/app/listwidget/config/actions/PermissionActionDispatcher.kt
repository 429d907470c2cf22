/*
 * Dialog callback that ignores its dialog and runs the wallpaper background loader, then the
 * permission-tip action, in that order.
 */
package app.listwidget.config.actions

import com.afollestad.materialdialogs.MaterialDialog

class PermissionActionDispatcher(
    private val permissionAction: WallpaperBackgroundLoader,
    private val touchAction: PermissionTipAction,
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        permissionAction.invoke()
        touchAction.invoke()
    }
}
