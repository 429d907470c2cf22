/*
 * Builds the lunar calendar widget through Robolectric's AppWidgetManager shadow at 300 x 300 and
 * inspects the view it draws: the 42-cell month grid, which cells are faded or marked, and the
 * header. The month shown comes from the "lunarCalendar" shared preferences, which widgetShowing
 * fills before creating the widget. The first test leaves those preferences alone and expects the
 * current month. Sizing goes through updateAppWidgetOptions, followed by a direct call to the
 * provider's onAppWidgetOptionsChanged.
 */
package com.torvinor.remember.widgets.calendar_lunar

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.repository.Repositories
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class LunarCalendarWidgetTest {

    /**
     * Flattens a view tree in pre-order, the view itself first and then each child's subtree in
     * child order, so first() finds the earliest matching view in layout order.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun aFullSizeWidgetShowsThisMonthsGridWithTodayMarkedUnderItsHeader() {
        val context = RuntimeEnvironment.getApplication()
        val widgets = AppWidgetManager.getInstance(context)
        val manager = shadowOf(widgets)
        val id = manager.createWidget(LunarCalendarWidget::class.java, R.layout.view_calendar_lunar_widget)
        // the launcher reports the widget's size, 4 x 4 cells
        val size = Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300); putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 300) }
        widgets.updateAppWidgetOptions(id, size)
        // The provider's callback is called directly, so the widget is drawn for the size just
        // stored.
        manager.getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(context, widgets, id, size)

        val view = manager.getViewFor(id)
        val now = Calendar.getInstance()
        // Each tvDaySolar's parent is taken as its day cell, so cells holds one view per grid
        // slot.
        val cells = view.all().filter { it.id == R.id.tvDaySolar }.map { it.parent as View }
        fun View.day() = findViewById<TextView>(R.id.tvDaySolar).text.toString()
        // 42 slots are 6 rows of 7 days.
        assertEquals(42, cells.size)
        // the other months' days are faded, today's has its own background
        assertEquals((1..now.getActualMaximum(Calendar.DAY_OF_MONTH)).map { "$it" }, cells.filter { it.alpha == 1f }.map { it.day() })
        // Only one cell may carry a background, and its day must be today's.
        assertEquals(listOf("${now[Calendar.DAY_OF_MONTH]}"), cells.filter { it.background != null }.map { it.day() })
        // The header uses the "yyyy MMMM" pattern, for example "2026 August" in an English locale.
        assertEquals(DateFormat.format("yyyy MMMM", now).toString(), view.findViewById<TextView>(R.id.tvSolar).text.toString())
    }

    /** A full-size widget showing [month] of [year], as after the month buttons; gives its view. */
    private fun widgetShowing(year: Int, month: Int): View {
        val context = RuntimeEnvironment.getApplication()
        // Written before createWidget so the first drawing reads them. month is a Calendar
        // constant, counted from 0. apply() updates the in-memory values at once, so the widget
        // sees them without waiting for the disk write.
        context.getSharedPreferences("lunarCalendar", Context.MODE_PRIVATE).edit().putInt("month", month).putInt("year", year).apply()
        val widgets = AppWidgetManager.getInstance(context)
        val manager = shadowOf(widgets)
        val id = manager.createWidget(LunarCalendarWidget::class.java, R.layout.view_calendar_lunar_widget)
        val size = Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300); putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 300) }
        widgets.updateAppWidgetOptions(id, size)
        manager.getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(context, widgets, id, size)
        return manager.getViewFor(id)
    }

    @Test
    fun withWeeksFromSaturdayAMonthStartingOnSaturdayFillsTheFirstCell() {
        // stored 2 is Saturday
        Repositories.instance.getSettingsDao().editAppShare { weekBeginningDay = 2 }
        // 1 August 2026 is a Saturday
        val view = widgetShowing(2026, Calendar.AUGUST)

        // The first tvDaySolar in tree order is the grid's first slot. With weeks starting on
        // Saturday, no July day precedes 1 August.
        val first = view.all().first { it.id == R.id.tvDaySolar } as TextView
        assertEquals("1", first.text.toString())
    }

    @Test
    fun anotherMonthShownHasItsOwnMonthInTheHeader() {
        // No week-start setting is made here, since only the header is checked.
        val view = widgetShowing(2026, Calendar.AUGUST)

        // clear() drops the time-of-day fields, so only the date feeds the format.
        val august = Calendar.getInstance().apply { clear(); set(2026, Calendar.AUGUST, 1) }
        assertEquals(DateFormat.format("yyyy MMMM", august).toString(), view.findViewById<TextView>(R.id.tvSolar).text.toString())
    }
}
