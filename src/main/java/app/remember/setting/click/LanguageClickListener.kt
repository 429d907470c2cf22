/*
 * Shows the language picker on tap. A single-choice dialog titled from module_setting_language
 * lists languageList, and its current choice comes from the saved languageShowCode. A
 * LanguageSelectListener receives the pick, and a shared busy flag debounces taps.
 */
package app.remember.setting.click

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.SettingAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import app.ui.dialog.showSingleChoiceDialog

class LanguageClickListener constructor(val view: View,
                                        clicked: Ref.BooleanRef,
                                        delay: Long,
                                        languageItems: ArrayList<String>,
                                        context: SettingAy) : View.OnClickListener {
    val busy = clicked
    /**
     * The same list supplies both the dialog entries and the LanguageSelectListener.
     */
    val languageList = languageItems
    val activity = context

    override fun onClick(v: View?) {
        // further clicks are ignored until 600 ms after a handled one
        MainScope().launch {
            if (busy.element) return@launch
            activity.apply {
                activity.showSingleChoiceDialog(getString(R.string.module_setting_language), languageList, repository.loadAppShare().languageShowCode, LanguageSelectListener(activity, languageList));
                busy.element = true
                delay(600)
                busy.element = false
            }
        }
    }
}
