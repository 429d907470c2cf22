/*
 * Covers SingleDaySelectAy, which picks a day for a single-day widget. Picking a row starts
 * SingleDayConfigAy for result, with the day id as "did" and the widget id as "wid". A RESULT_OK
 * from that screen finishes the selector with RESULT_OK and sends UPDATE_ALL to SingleDayWidget.
 * When the widget already has a linked day, opening the selector starts the config screen at once.
 * storeExam registers the config route and points the repositories at the test's store before
 * saving, and openFor builds the activity with the widget id and idles the looper.
 */
package com.torvinor.remember.widgets.single.select

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.data.local.pointRepositoriesAtThisTestsStore
import app.main.UserSession
import app.repository.Repositories
import com.torvinor.countdownday.R
import com.torvinor.metro.MetroMap
import com.torvinor.remember.widgets.single.SingleDayWidget
import com.torvinor.remember.widgets.single.config.SingleDayConfigAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SingleDaySelectAyTest {

    private fun storeExam(): DayDTO {
        // Registers the path so that navigating by it opens SingleDayConfigAy within the test.
        MetroMap.addStation("/widget/single/config", SingleDayConfigAy::class.java)
        pointRepositoriesAtThisTestsStore()
        val exam = DayDTO(id = UUID.randomUUID().toString(), title = "Exam", uid = UserSession.currentUserId(),
            target_time = "2030-01-01T00:00:00.000Z")
        runBlocking { Repositories.instance.getDayDao().saveDay(exam) }
        return exam
    }

    private fun openFor(widgetId: Int): SingleDaySelectAy {
        val start = Intent(RuntimeEnvironment.getApplication(), SingleDaySelectAy::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        // setup() runs the activity through create, start and resume. The idle that follows lets
        // posted loading and navigation run.
        val ay = Robolectric.buildActivity(SingleDaySelectAy::class.java, start).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return ay
    }

    @Test
    fun thePickedDayIsConfiguredForTheWidgetAndTheWidgetRedrawn() {
        val exam = storeExam()
        val ay = openFor(7)

        // The row is located by matching entity ids in listExecutor's data. The result is -1 if
        // the day is absent.
        val position = ay.listExecutor.dataList.indexOfFirst { it.entity.id == exam.id }
        val list = ay.findViewById<RecyclerView>(R.id.mRecyclerView)
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled and idled first.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivityForResult takes the most recent start-for-result off the shadow's
        // queue.
        val config = shadowOf(ay).nextStartedActivityForResult
        assertEquals(SingleDayConfigAy::class.java.name, config.intent.component!!.className)
        assertEquals(exam.id, config.intent.getStringExtra("did"))
        // The widget id travels as a Long extra, so it is read with getLongExtra. An Int extra
        // would yield the default -1.
        assertEquals(7L, config.intent.getLongExtra("wid", -1))

        // Feeds an OK result back as if the config screen had finished.
        shadowOf(ay).receiveResult(config.intent, Activity.RESULT_OK, Intent())
        assertTrue(ay.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(ay).resultCode)
        assertEquals(7, shadowOf(ay).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        val redraw = shadowOf(ay.application).broadcastIntents.last()
        assertEquals("com.torvinor.widget.UPDATE_ALL", redraw.action)
        assertEquals(ComponentName(ay, SingleDayWidget::class.java), redraw.component)
    }

    @Test
    fun aWidgetThatAlreadyHasADayGoesStraightToItsSettings() {
        val exam = storeExam()
        // The link for widget 8 is saved before the selector opens, so the selector finds it on
        // start.
        runBlocking { Repositories.instance.getDayWidgetDao().saveDayWidget(RelationDayWidgetDTO(did = exam.id, wid = 8, uid = exam.uid)) }

        // No row is clicked. The config screen must already have been started during opening.
        val config = shadowOf(openFor(8)).nextStartedActivityForResult

        assertEquals(SingleDayConfigAy::class.java.name, config.intent.component!!.className)
        assertEquals(exam.id, config.intent.getStringExtra("did"))
        assertEquals(8L, config.intent.getLongExtra("wid", -1))
    }
}
