/*
 * Shows a single-choice language dialog on tap and hands the pick to LanguagePickListener, which
 * gets the same languages list.
 */
package app.setting.click

import android.view.View
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting2.Setting2Ay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showSingleChoiceDialog

class LanguageClickListener(
    private val view: View,
    private val clickLocked: Ref.BooleanRef,
    delayMillis: Long,
    private val languages: List<String>,
    private val activity: Setting2Ay
) : View.OnClickListener {
    override fun onClick(v: View) {
        MainScope().launch {
            if (clickLocked.element) return@launch
            // The preselected entry is the stored languageShowCode from loadAppShare(), and the
            // listener reads the same list the dialog shows.
            activity.showSingleChoiceDialog(activity.getString(R.string.module_setting_language),
                languages,
                activity.settings.loadAppShare().languageShowCode,
                LanguagePickListener(activity, languages)
            )
            // The lock goes up once the dialog is shown, so taps in the next 600 ms cannot open a
            // second one.
            clickLocked.element = true
            delay(600)
            clickLocked.element = false
        }
    }
}
