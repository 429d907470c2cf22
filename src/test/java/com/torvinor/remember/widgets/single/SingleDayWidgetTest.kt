/*
 * Saves a day and its link to a single-day widget in a test store, calls onUpdate for that widget,
 * and compares the drawn view with what the app's own formatting functions give for the same day.
 * The link record joins the day id to the widget id and carries the colour, text size and date
 * flag that the drawing must honour.
 */
package com.torvinor.remember.widgets.single

import android.appwidget.AppWidgetManager
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.calendar.events.formatLeftDaysV2
import app.calendar.events.getTargetDateStr
import app.calendar.events.resolveData
import app.data.local.pointRepositoriesAtThisTestsStore
import app.main.UserSession
import app.repository.Repositories
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SingleDayWidgetTest {

    @Test
    fun onUpdateShowsTheWidgetsDayInItsChosenColourSizeAndDate() {
        val context = RuntimeEnvironment.getApplication()
        // Called first, so the saves and the widget's reads use the same store.
        pointRepositoriesAtThisTestsStore()
        val manager = AppWidgetManager.getInstance(context)
        val widgetId = shadowOf(manager).createWidget(SingleDayWidget::class.java, R.layout.widget_single_day)
        val exam = DayDTO(id = UUID.randomUUID().toString(), title = "Exam", uid = UserSession.currentUserId(),
            target_time = "2030-01-01T00:00:00.000Z")
        runBlocking {
            Repositories.instance.getDayDao().saveDay(exam)
            // wid is stored as a Long while widget ids are Ints, hence the conversion.
            Repositories.instance.getDayWidgetDao().saveDayWidget(RelationDayWidgetDTO(did = exam.id, wid = widgetId.toLong(),
                uid = exam.uid, textColor = "#FF112233", textSize = 20f, showDate = true, showCover = false))
        }

        // Called after both saves, so the drawing sees the linked day. The view read next is the
        // one this call produced.
        SingleDayWidget().onUpdate(context, manager, intArrayOf(widgetId))

        val view = shadowOf(manager).getViewFor(widgetId)
        fun text(id: Int) = view.findViewById<TextView>(id)
        // Expected texts come from a DayVO of the same DTO after resolveData, so the test follows
        // the formatters instead of fixed strings.
        val day = DayVO(exam).also { it.resolveData() }
        assertEquals("Exam", text(R.id.tvTitle).text.toString())
        assertEquals(formatLeftDaysV2(day), text(R.id.tvLeftDays).text.toString())
        assertEquals(getTargetDateStr(day), text(R.id.tvDate).text.toString())
        // showDate = true in the link is what keeps the date line visible.
        assertEquals(View.VISIBLE, text(R.id.tvDate).visibility)
        assertEquals(Color.parseColor("#FF112233"), text(R.id.tvTitle).currentTextColor)
        val density = context.resources.displayMetrics.scaledDensity
        // Sizes in sp: the title at the stored 20, and the days count expected at 24 when the
        // stored size is 20.
        assertEquals(listOf(20f, 24f), listOf(text(R.id.tvTitle).textSize / density, text(R.id.tvLeftDays).textSize / density))
    }
}
