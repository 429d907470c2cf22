/*
 * Tests the calendar accounts screen through Robolectric's shadow content resolver. The add test
 * types a name into the input dialog and inspects the insert the screen sends. The delete test
 * feeds the screen one calendar row through a cursor registered for Calendars.CONTENT_URI, then
 * checks that the delete targets that row's id. Screens are opened through open and closed in
 * closeScreens after each test.
 */
package com.torvinor.remember.ui.setting.lab.calendar

import android.database.MatrixCursor
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.user.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CalendarActMgrAyTest {
    /**
     * Controllers of every screen started by open, so closeScreens can close them.
     */
    private val screens = ArrayList<ActivityController<CalendarActMgrAy>>()

    /** The screen started; it is closed after the test, so no later test's recreate meets it. */
    private fun open(): CalendarActMgrAy = Robolectric.buildActivity(CalendarActMgrAy::class.java).also { screens.add(it) }.setup().get()

    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun theNamedAccountIsAddedAsALocalCalendar() {
        val activity = open()

        activity.findViewById<View>(R.id.fabAdd).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getInputField().setText("Work")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        val resolver = shadowOf(activity.contentResolver)
        idleUntil { resolver.insertStatements.isNotEmpty() }

        val calendar = resolver.insertStatements.single()
        // Only the paths are compared, so any query parameters on the insert URI do not affect the
        // check.
        assertEquals(CalendarContract.Calendars.CONTENT_URI.path, calendar.uri.path)
        // The typed name must fill both NAME and ACCOUNT_NAME, and the account type must be the
        // local one.
        assertEquals(listOf("Work", "Work", CalendarContract.ACCOUNT_TYPE_LOCAL), listOf(CalendarContract.Calendars.NAME, CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE).map { calendar.contentValues.getAsString(it) })
    }

    @Test
    fun aTappedAccountIsDeletedByItsIdOnceConfirmed() {
        // The device's calendar provider holds one account.
        val rows = MatrixCursor(arrayOf(Calendars._ID, Calendars.NAME, Calendars.ACCOUNT_NAME, Calendars.CALENDAR_DISPLAY_NAME, Calendars.ACCOUNT_TYPE, Calendars.OWNER_ACCOUNT))
        // The _ID 7 is what the delete must later pass as its selection argument.
        rows.addRow(arrayOf("7", "Work", "Work", "Work", CalendarContract.ACCOUNT_TYPE_LOCAL, "Work"))
        // BaseCursor forwards only the methods overridden here to the MatrixCursor; any other call
        // goes to BaseCursor's own methods.
        val calendars = object : BaseCursor() {
            override fun getCount() = rows.count
            override fun moveToFirst() = rows.moveToFirst()
            override fun moveToNext() = rows.moveToNext()
            override fun isAfterLast() = rows.isAfterLast
            override fun getColumnIndex(columnName: String) = rows.getColumnIndex(columnName)
            override fun getString(columnIndex: Int): String? = rows.getString(columnIndex)
            override fun close() = rows.close()
        }
        // The application's resolver is set up because the activity does not exist yet; setCursor
        // makes queries on Calendars.CONTENT_URI return the cursor above.
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        resolver.setCursor(Calendars.CONTENT_URI, calendars)
        val activity = open()
        // The screen's list fills once it has read the row from the cursor.
        idleUntil { activity.listExecutor.dataList.isNotEmpty() }

        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idleUntil { activity.listExecutor.dataList.isEmpty() }

        // The id arrives as text in selectionArgs, so the check is for "7", the _ID of the single
        // row.
        assertEquals(listOf("7"), resolver.deleteStatements.single().selectionArgs.toList())
    }
}
