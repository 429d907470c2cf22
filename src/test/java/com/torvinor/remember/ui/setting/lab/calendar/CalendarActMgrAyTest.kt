package com.torvinor.remember.ui.setting.lab.calendar

import android.provider.CalendarContract
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CalendarActMgrAyTest {

    @Test
    fun theNamedAccountIsAddedAsALocalCalendar() {
        val activity = Robolectric.buildActivity(CalendarActMgrAy::class.java).setup().get()

        activity.findViewById<View>(R.id.fabAdd).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        (dialog.getCustomView() as EditText).setText("Work")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        val resolver = shadowOf(activity.contentResolver)
        idleUntil { resolver.insertStatements.isNotEmpty() }

        val calendar = resolver.insertStatements.single()
        assertEquals(CalendarContract.Calendars.CONTENT_URI.path, calendar.uri.path)
        assertEquals(listOf("Work", "Work", CalendarContract.ACCOUNT_TYPE_LOCAL), listOf(CalendarContract.Calendars.NAME, CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE).map { calendar.contentValues.getAsString(it) })
    }
}
