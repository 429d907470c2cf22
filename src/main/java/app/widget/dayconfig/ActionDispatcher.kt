/*
 * Calls WallpaperBgLoader and then PermissionTipAction when it is invoked as a dialog callback.
 * The dialog argument is not read.
 */
package app.widget.dayconfig

import com.afollestad.materialdialogs.MaterialDialog

class ActionDispatcher(
    private val actionPermission: WallpaperBgLoader,
    private val actionTouchBtn: PermissionTipAction
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        actionPermission.invoke()
        actionTouchBtn.invoke()
    }
}
