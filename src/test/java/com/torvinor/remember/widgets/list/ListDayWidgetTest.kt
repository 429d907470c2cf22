/*
 * Exercises ListDayWidget's list against a test store. Days saved to the store reach the list's
 * RemoteViewsFactory only after the widget reloads its data, through the UPDATE_ALL broadcast or
 * the refresh action. A factory's onDataSetChanged alone serves what the last reload loaded, so a
 * day saved later stays hidden until the next reload. A second widget's factory is expected to
 * show what an earlier reload loaded, without its own data refresh.
 */
package com.torvinor.remember.widgets.list

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.RemoteViewsService
import android.widget.TextView
import app.data.local.pointRepositoriesAtThisTestsStore
import app.main.UserSession
import app.repository.Repositories
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ListDayWidgetTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * runBlocking waits for the save to finish. The fixed 2030 target keeps the day in the future,
     * and the id is random so days never collide.
     */
    private fun storeDay(title: String) = runBlocking {
        Repositories.instance.getDayDao().saveDay(DayDTO(id = UUID.randomUUID().toString(), title = title,
            uid = UserSession.currentUserId(), target_time = "2030-01-01T00:00:00.000Z"))
    }

    /**
     * Reads the rows from 0 to count - 2, leaving out the final row. Each RemoteViews is applied
     * into a FrameLayout parent to get real views whose titles can be read.
     */
    private fun RemoteViewsService.RemoteViewsFactory.titles() = (0 until count - 1).map {
        getViewAt(it)!!.apply(context, FrameLayout(context)).findViewById<TextView>(R.id.tvTitle).text.toString()
    }

    @Test
    fun theListShowsTheStoresDaysAndItsRefreshButtonReloadsThem() {
        val manager = AppWidgetManager.getInstance(context)
        // Called before the widget is created and any day is saved, so the widget, the saves and
        // the factory all use this test's store.
        pointRepositoriesAtThisTestsStore()
        val widgetId = shadowOf(manager).createWidget(ListDayWidget::class.java, R.layout.widget_list_day)
        storeDay("Trip")
        val service = Robolectric.buildService(ListWidgetService::class.java).create().get()
        val factory = service.onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        ListDayWidget().onReceive(context, Intent("com.torvinor.widget.UPDATE_ALL"))
        factory.onDataSetChanged()
        assertTrue(factory.titles().contains("Trip"))

        storeDay("Exam")
        factory.onDataSetChanged()
        // No reload has happened since "Exam" was saved, so the factory still serves the earlier
        // load.
        assertFalse(factory.titles().contains("Exam"))

        // The component is set explicitly, so the intent names this provider.
        val refresh = Intent("com.torvinor.widget.UPDATE_WIDGET_ANIMATION").setComponent(ComponentName(context, ListDayWidget::class.java))
        ListDayWidget().onReceive(context, refresh)
        // Advances the main looper 700 ms, so work the receiver posted with a delay has run before
        // the factory reads again.
        shadowOf(Looper.getMainLooper()).idleFor(700, TimeUnit.MILLISECONDS)
        factory.onDataSetChanged()
        assertTrue(factory.titles().contains("Exam"))
    }

    @Test
    fun aSecondListWidgetShowsTheDaysTheFirstOneLoaded() {
        val manager = AppWidgetManager.getInstance(context)
        pointRepositoriesAtThisTestsStore()
        val first = shadowOf(manager).createWidget(ListDayWidget::class.java, R.layout.widget_list_day)
        storeDay("Trip")
        val service = Robolectric.buildService(ListWidgetService::class.java).create().get()
        ListDayWidget().onReceive(context, Intent("com.torvinor.widget.UPDATE_ALL"))
        // The first widget's factory loads the data once, after the UPDATE_ALL reload.
        service.onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first)).onDataSetChanged()

        val second = shadowOf(manager).createWidget(ListDayWidget::class.java, R.layout.widget_list_day)
        val factory = service.onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, second))
        // Only onCreate is called, with no onDataSetChanged, yet the second widget must already
        // list "Trip".
        factory.onCreate()
        assertTrue(factory.titles().contains("Trip"))
    }
}
