package app.widget.dayconfig

import d.a.a.d_2

class ActionDispatcher(
    private val actionPermission: WallpaperBgLoader,
    private val actionTouchBtn: PermissionTipAction
) : (d_2) -> Unit {
    /**
     * Loads the wallpaper background first, then sets everTipWidgetBgPermission.
     */
    override fun invoke(dialog: d_2) {
        actionPermission.invoke()
        actionTouchBtn.invoke()
    }
}
