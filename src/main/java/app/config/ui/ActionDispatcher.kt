/*
 * Dialog callback that runs the wallpaper background loader and then the EverTip action; the
 * dialog argument itself is unused.
 */
package app.config.ui

import com.afollestad.materialdialogs.MaterialDialog

class ActionDispatcher(private val actionPermission: WallpaperBgLoader, private val actionTouchBtn: EverTipAction):
    (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        actionPermission.invoke()
        actionTouchBtn.invoke()
    }

}
