package com.torvinor.remember.widgets.calendar_lunar

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
        manager.getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(context, widgets, id, size)

        val view = manager.getViewFor(id)
        val now = Calendar.getInstance()
        val cells = view.all().filter { it.id == R.id.tvDaySolar }.map { it.parent as View }
        fun View.day() = findViewById<TextView>(R.id.tvDaySolar).text.toString()
        assertEquals(42, cells.size)
        // the other months' days are faded, today's has its own background
        assertEquals((1..now.getActualMaximum(Calendar.DAY_OF_MONTH)).map { "$it" }, cells.filter { it.alpha == 1f }.map { it.day() })
        assertEquals(listOf("${now[Calendar.DAY_OF_MONTH]}"), cells.filter { it.background != null }.map { it.day() })
        assertEquals(DateFormat.format("yyyy MMMM", now).toString(), view.findViewById<TextView>(R.id.tvSolar).text.toString())
    }
}
