/*
 * Handles a pick in the theme-type dialog. A changed index is stored as themeType and shown in the
 * label. The application theme is then reapplied and all activities recreated, unless one of four
 * checks finds that, given the current night mode, the switch is skipped.
 */
package app.setting.theme.callback

import android.widget.TextView
import app.main.ActivityStack
import app.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting.theme.ThemeAy

class ThemeTypeSelectListener(
    private val themeAy: ThemeAy,
    private val themeList: ArrayList<String>
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(p1: MaterialDialog, p2: Int, p3: CharSequence) {
        // Picking the type already stored does nothing at all.
        if (p2 != themeAy.settings.loadAppShare().themeType) {
            // The old type is kept before the edit, because the skip checks below compare it with
            // the new pick.
            val lastThemeType = themeAy.settings.loadAppShare().themeType
            themeAy.settings.editAppShare {
                themeType = p2
            }
            themeAy.findViewById<TextView>(R.id.tvDarkModeValue).text =
                themeList[themeAy.settings.loadAppShare().themeType]

            // In night mode, switches between 0 and 2 return before recreation. For example, last
            // 0, pick 2 returns early.
            if (AppUtils.isNightMode(themeAy) &&
                p2 == 2 &&
                lastThemeType == 0
            ) {
                return
            }

            if (AppUtils.isNightMode(themeAy) &&
                p2 == 0 &&
                lastThemeType == 2
            ) {
                return
            }

            // Outside night mode, switches between 0 and 1 likewise return early.
            if (!AppUtils.isNightMode(themeAy) &&
                p2 == 1 &&
                lastThemeType == 0
            ) {
                return
            }

            if (!AppUtils.isNightMode(themeAy) &&
                p2 == 0 &&
                lastThemeType == 1
            ) {
                return
            }
            // Reached for any other change, for example 1 to 2, or 0 to 2 outside night mode.
            themeAy.application.setTheme(
                AppUtils.getThemeResId(themeAy)
            )
            ActivityStack.recreateAll()
        }
    }
}
