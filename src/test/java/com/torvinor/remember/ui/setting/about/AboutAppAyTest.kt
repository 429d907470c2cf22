package com.torvinor.remember.ui.setting.about

import android.view.View
import android.widget.TextView
import app.repository.Repositories
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class AboutAppAyTest {

    @Test
    fun theServersVersionIsShownAndDecliningRecordsTheCheckTime() {
        val server = ApiServer().start()
        System.setProperty("api.base.url", server.url)
        try {
            val settings = Repositories.instance.getSettingsDao()
            settings.editAppShare { checkVersionTime = "" }
            val page = Robolectric.buildActivity(AboutAppAy::class.java).setup().get()

            page.findViewById<View>(R.id.tvCheckVersion).performClick()
            idleUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            assertEquals("V 0.1.2\nThe current version.", dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
            dialog.getActionButton(WhichButton.NEGATIVE).performClick()

            assertFalse(settings.loadAppShare().checkVersionTime.isNullOrBlank())
        } finally {
            server.stop()
            System.clearProperty("api.base.url")
        }
    }
}
