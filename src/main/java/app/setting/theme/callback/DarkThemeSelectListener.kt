/*
 * Handles a pick in the dark-theme dialog. Non-VIP users are routed to /user/vip and nothing is
 * saved. VIP users get darkThemeType stored, the label updated, the application theme reset from
 * AppUtils.getThemeResId and every activity in ActivityStack recreated.
 */
package app.setting.theme.callback

import android.widget.TextView
import app.main.ActivityStack
import app.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.metro.Metro
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting.theme.ThemeAy

class DarkThemeSelectListener(
    private val themeAy: ThemeAy,
    private val isVip: Boolean,
    private val darkThemeList: ArrayList<String>
) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(p1: MaterialDialog, p2: Int, p3: CharSequence) {
        if (!isVip) {
            Metro.with(themeAy)
                .path("/user/vip")
                .go(0)
        } else {
            themeAy.settings.editAppShare {
                darkThemeType = p2
            }
            // The label is read back from the stored value, so it shows what was saved rather than
            // the raw pick.
            themeAy.findViewById<TextView>(R.id.tvDarkThemeValue).text = darkThemeList[themeAy.settings.loadAppShare().darkThemeType]
            themeAy.application.setTheme(
                AppUtils.getThemeResId(themeAy)
            )
            ActivityStack.recreateAll()
        }
    }
}
