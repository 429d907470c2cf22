/*
 * Stores a text size ratio in the date-time config, then creates the widget through Robolectric's
 * AppWidgetManager shadow, whose creation runs the widget's update. The test checks the drawn hour
 * and its size, the weekday, the month and day, and that the lunar line is hidden.
 */
package com.torvinor.remember.widgets.datetime

import android.appwidget.AppWidgetManager
import android.view.View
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
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DateTimeWidgetTest {

    @Test
    fun onUpdateDrawsTheClockAndDateAtTheStoredSizeRatio() {
        val context = RuntimeEnvironment.getApplication()
        Repositories.instance.getSettingsDao().editDateTimeConfig { textSizeRatio = 2 }
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val now = Calendar.getInstance()

        val view = manager.getViewFor(manager.createWidget(DateTimeWidget::class.java, R.layout.widget_datetime))
        fun text(id: Int) = view.findViewById<TextView>(id)
        assertEquals("%02d".format(now[Calendar.HOUR_OF_DAY]), text(R.id.tvHor).text.toString())
        // The text size in pixels divided by scaledDensity gives sp. A stored ratio of 2 is
        // expected to give 36 sp.
        assertEquals(36f, text(R.id.tvHor).textSize / context.resources.displayMetrics.scaledDensity)
        // English display names are upper-cased, so the date line reads like "JANUARY 5" and the
        // weekday like "MONDAY".
        fun name(field: Int) = now.getDisplayName(field, Calendar.LONG, Locale.ENGLISH)!!.uppercase()
        assertEquals(name(Calendar.DAY_OF_WEEK), text(R.id.tvDayOfWeek).text.toString())
        assertEquals("${name(Calendar.MONTH)} ${now[Calendar.DAY_OF_MONTH]}", text(R.id.tvDateDay).text.toString())
        // With the config as stored here, the lunar line is expected to be gone, not merely
        // invisible.
        assertEquals(View.GONE, text(R.id.tvLunarDay).visibility)
    }
}
