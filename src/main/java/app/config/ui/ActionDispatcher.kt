package app.config.ui

import d.a.a.d_2

class ActionDispatcher(private val actionPermission: WallpaperBgLoader, private val actionTouchBtn: EverTipAction):
    (d_2) -> Unit {
    override fun invoke(dialog: d_2) {
        // Requests the permission and loads the wallpaper first, then marks the tip as shown.
        actionPermission.invoke()
        actionTouchBtn.invoke()
    }

}
