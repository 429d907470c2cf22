/*
 * Checks that choosing item 2 in the dark-mode dialog saves themeType 2 and updates the value
 * text. It also checks that a ThemeAy started afterwards uses AppTheme_Dark.
 */
package com.torvinor.remember.ui.setting.theme

import android.os.Looper
import android.widget.TextView
import app.main.ActivityStack
import app.repository.Repositories
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThemeAyTest {

    @Test
    fun theDarkModeChosenIsSavedAndTheNextScreenTakesTheDarkTheme() {
        // recreateAll reaches every activity in the stack, and those of earlier tests outlive them in this process.
        ActivityStack.activities.clear()
        val settings = Repositories.instance.getSettingsDao()
        // themeType starts at 1, so a value of 2 can only come from the dialog.
        settings.editAppShare { themeType = 1; darkThemeType = 0 }
        val activity = Robolectric.buildActivity(ThemeAy::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.linDarkMode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // checkItem selects index 2 in the dialog's single-choice list, and the positive button
        // then commits it.
        dialog.checkItem(2)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, settings.loadAppShare().themeType)
        assertEquals(activity.getString(R.string.module_setting_theme_dark), activity.findViewById<TextView>(R.id.tvDarkModeValue).text)
        val next = Robolectric.buildActivity(ThemeAy::class.java).setup().get()
        // The theme of a screen created after the change shows that the saved choice applies from
        // then on.
        assertEquals(R.style.AppTheme_Dark, next.themeResId)
    }
}
