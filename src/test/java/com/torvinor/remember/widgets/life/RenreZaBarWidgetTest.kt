/*
 * Stores a motto, a birthday forty years back and a lifetime of 80 years through editRenreZaBar.
 * It then creates the widget through Robolectric's AppWidgetManager shadow and reads the drawn
 * title and the share of the lifetime that has passed.
 */
package com.torvinor.remember.widgets.life

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import app.repository.Repositories
import app.util.AppUtils
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RenreZaBarWidgetTest {

    @Test
    fun onUpdateShowsTheMottoAndHowMuchOfTheLifetimeHasPassed() {
        val context = RuntimeEnvironment.getApplication()
        // Forty of eighty years is half the lifetime, so the widget should show about 50 percent.
        val born = Calendar.getInstance().apply { add(Calendar.YEAR, -40) }
        Repositories.instance.getSettingsDao().editRenreZaBar {
            motto = "Carpe diem"; birthday = AppUtils.formatDate(born.time); lifetime = 80
        }
        val manager = shadowOf(AppWidgetManager.getInstance(context))

        val view = manager.getViewFor(manager.createWidget(RenreZaBarWidget::class.java, R.layout.widget_life_process_bar))

        assertEquals("Carpe diem", view.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.linLife).visibility)
        // The "%" is stripped so that, for example, "50.0%" parses as 50.0.
        val life = view.findViewById<TextView>(R.id.tvLifeValue).text.toString().removeSuffix("%").toDouble()
        // Leap days and the time of day keep the share from being exactly one half, hence the 0.1
        // tolerance.
        assertEquals(50.0, life, 0.1)
    }
}
