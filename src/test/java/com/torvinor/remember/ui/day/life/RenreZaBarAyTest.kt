package com.torvinor.remember.ui.day.life

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import app.repository.Repositories
import app.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RenreZaBarAyTest {

    @Test
    fun theLifetimeEnteredIsSavedAndTheLifeBarIsTheShareOfItLived() {
        val settings = Repositories.instance.getSettingsDao()
        settings.editAppShare { everTipWidgetBgPermission = false }
        val born = Calendar.getInstance().apply { add(Calendar.YEAR, -40) }
        settings.editRenreZaBar { birthday = AppUtils.formatDate(born.time) }
        val activity = Robolectric.buildActivity(RenreZaBarAy::class.java).setup().get()

        activity.findViewById<View>(R.id.linLifetime).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        (dialog.getCustomView() as EditText).setText("80")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(80, settings.loadRenreZaBar().lifetime)
        assertEquals("80", activity.findViewById<TextView>(R.id.tvLifetimeValue).text.toString())
        // 40 of 80 years lived
        val progress = activity.findViewById<ProgressBar>(R.id.pbLife).progress
        assertTrue("progress $progress", progress in 49..50)
    }
}
