/*
 * Dialog callback that ignores its dialog argument, runs the wallpaper-background action first and
 * then marks the permission tip as shown.
 */
package d.n.c.e.h.widget.config

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Permission-dialog lambda that runs both [actionPermission] and [actionTouchBtn].
 */
class PermissionDialogLambda(
    private val actionPermission: WallpaperBgLambda,
    private val actionTouchBtn: TouchBtnLambda,
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        actionPermission()
        actionTouchBtn()
    }
}
