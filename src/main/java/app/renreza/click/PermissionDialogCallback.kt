/*
 * Dialog callback that applies the wallpaper background first and then records that the widget
 * background tip was shown.
 */
package app.renreza.click

import com.afollestad.materialdialogs.MaterialDialog

class PermissionDialogCallback(
    private val actionPermission: WallpaperBackgroundLoader,
    private val actionTouchBtn: TipPermissionAction
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        // The background is applied before the flag is written, and both steps run on every
        // callback.
        actionPermission.invoke()
        actionTouchBtn.invoke()
    }
}
