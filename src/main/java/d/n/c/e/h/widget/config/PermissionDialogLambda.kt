package d.n.c.e.h.widget.config

/**
 * Permission-dialog lambda that runs both [actionPermission] and [actionTouchBtn].
 */
class PermissionDialogLambda(
    private val actionPermission: WallpaperBgLambda,
    private val actionTouchBtn: TouchBtnLambda,
) : (d.a.a.d_2) -> Unit {

    override fun invoke(dialog: d.a.a.d_2) {
        // The wallpaper action runs before the tip flag is saved, whatever the dialog passed in.
        actionPermission()
        actionTouchBtn()
    }
}
