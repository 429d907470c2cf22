/*
 * Handles a pick in the language dialog by mapping the chosen index to a stored language code.
 * Only when that code differs from the saved one does it save it, update the label, reapply the
 * locale, reload festival days, recreate activities and refresh the notification.
 */
package app.setting.click

import android.widget.TextView
import app.calendar.LocaleUtils
import app.festival.FestivalDays
import kit.android.ext.refreshNotification
import app.main.ActivityStack
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.center.AppData
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting2.Setting2Ay
import com.torvinor.repository.entity.dto.AppSharePreDTO

class LanguagePickListener(
    val settings: Setting2Ay,
    val languageList: List<String>
) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, which: Int, text: CharSequence) {
        val code = AppSharePreDTO.languageTypeShow2OriginCode(which)
        // Picking the language that is already saved does nothing.
        if (code != settings.settings.loadAppShare().languageType) {
            settings.settings.editAppShare {
                languageType = AppSharePreDTO.languageTypeShow2OriginCode(which)
            }
            val tvLanguage = settings.findViewById<TextView>(R.id.tvLanguageValue)
            // The label index comes from languageShowCode in the freshly saved settings, not from
            // which.
            tvLanguage.text =
                languageList[settings.settings.loadAppShare().languageShowCode]
            LocaleUtils.applyLocale(AppData.context)
            FestivalDays.loadFestivalDays(false)

            // Recreating runs after the locale is applied, so the rebuilt screens use the new
            // language.
            ActivityStack.recreateAll()
            settings.refreshNotification()
        }
    }
}
