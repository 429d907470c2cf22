/*
 * Creates a Day365Widget through Robolectric's AppWidgetManager shadow and checks three things:
 * the title against the current year's length, the progress against today's day of the year, and
 * that the VIP label is shown to a user who is not a member.
 */
package com.torvinor.remember.widgets.day365

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class Day365WidgetTest {

    @Test
    fun onUpdateShowsTheYearsLengthTodaysPlaceInItAndTheVipLabelToNonMembers() {
        val manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        val view = manager.getViewFor(manager.createWidget(Day365Widget::class.java, R.layout.day365_widget))

        val now = Calendar.getInstance()
        // getActualMaximum gives 365 or 366, and only the leading number of the title is compared.
        assertTrue(view.findViewById<TextView>(R.id.tvTitle).text.startsWith("${now.getActualMaximum(Calendar.DAY_OF_YEAR)}"))
        // For example, on 14 February the progress text must start with "(45/".
        assertTrue(view.findViewById<TextView>(R.id.tvProcess).text.startsWith("(${now[Calendar.DAY_OF_YEAR]}/"))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvVip).visibility)
    }
}
