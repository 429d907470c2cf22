/*
 * A dialog callback that ignores the dialog, runs the wallpaper background loader first, and then
 * sets the tip flag.
 */
package app.widgets.day365.config

import com.afollestad.materialdialogs.MaterialDialog

internal class PermissionAndTipAction(
    private val actionPermission: WallpaperBgLoader,
    private val actionTouchBtn: EverTipAction
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        actionPermission()
        actionTouchBtn()
    }
}
