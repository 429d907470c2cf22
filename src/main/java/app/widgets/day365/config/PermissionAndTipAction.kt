package app.widgets.day365.config

import d.a.a.d_2

internal class PermissionAndTipAction(
    private val actionPermission: WallpaperBgLoader,
    private val actionTouchBtn: EverTipAction
) : (d_2) -> Unit {

    /**
     * Loads the wallpaper background first, then stores the tip flag.
     */
    override fun invoke(dialog: d_2) {
        actionPermission()
        actionTouchBtn()
    }
}
