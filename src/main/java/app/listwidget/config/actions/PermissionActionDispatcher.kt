package app.listwidget.config.actions

import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog

class PermissionActionDispatcher(
    private val permissionAction: WallpaperBackgroundLoader,
    private val touchAction: PermissionTipAction,
) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        // Loads the wallpaper first, then records that the tip was shown.
        permissionAction.invoke()
        touchAction.invoke()
    }
}
