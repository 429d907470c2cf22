/*
 * Handles a selection in the language dialog. If the chosen entry maps to a language other than
 * the stored one, it saves that language, updates the visible label, reapplies the locale, reloads
 * festival days, recreates the open activities and refreshes the notification.
 */
package app.remember.setting.click

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.center.AppData
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting.SettingAy
import com.torvinor.repository.entity.dto.AppSharePreDTO
import app.calendar.LocaleUtils
import app.festival.FestivalDays
import app.main.ActivityStack
import kit.android.ext.refreshNotification

class LanguageSelectListener(
    val activity: SettingAy,
    val languageList: List<CharSequence>
) :
    (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, item: Int, text: CharSequence) {
        // The dialog passes a display index, so it is converted to the stored language code before
        // the comparison. Choosing the current language changes nothing.
        if (AppSharePreDTO.languageTypeShow2OriginCode(item) != activity.repository.loadAppShare().languageType) {
            activity.repository.editAppShare {
                languageType = AppSharePreDTO.languageTypeShow2OriginCode(item)
            }
            // The label text is looked up using the saved settings' display code, not the raw
            // index that was picked.
            activity.findViewById<TextView>(R.id.tvLanguageValue).text =
                languageList[activity.repository.loadAppShare().languageShowCode]
            LocaleUtils.applyLocale(AppData.context)
            FestivalDays.loadFestivalDays(false)
            // This runs after the locale has been applied, so the rebuilt activities start with
            // the new language.
            ActivityStack.recreateAll()
            activity.refreshNotification()
        }
    }
}
