/*
 * Checks the widget-day list screen end to end. First a day and its link to widget 5 are stored.
 * Then the screen is opened and its list is read. A row click must start the config screen for
 * that widget for a result, and an OK result must broadcast the widget update. The route and the
 * store are set up before anything is saved or built.
 */
package com.torvinor.remember.ui.setting.widget.single

import android.app.Activity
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SingleDaySelect4ScreenAyTest {

    @Test
    fun listsTheWidgetsDaysAndRedrawsAWidgetAfterItsSettingsChange() {
        // Maps the route that a row click follows to SingleDayConfigAy, so the started intent
        // names that class.
        MetroMap.addStation("/widget/single/config", SingleDayConfigAy::class.java)
        pointRepositoriesAtThisTestsStore()
        val exam = DayDTO(id = UUID.randomUUID().toString(), title = "Exam", uid = UserSession.currentUserId(),
            target_time = "2030-01-01T00:00:00.000Z")
        // runBlocking makes both writes finish before the Activity is built, so its first load can
        // see them.
        runBlocking {
            Repositories.instance.getDayDao().saveDay(exam)
            // The relation ties the day to widget id 5, and every check below looks for that id.
            Repositories.instance.getDayWidgetDao().saveDayWidget(RelationDayWidgetDTO(did = exam.id, wid = 5, uid = exam.uid))
        }
        val ay = Robolectric.buildActivity(SingleDaySelect4ScreenAy::class.java).setup().get()
        // Runs the main looper's queued work so the list's load is delivered before dataList is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // The row is found by its widget id, so position 0 is not assumed.
        val position = ay.listExecutor.dataList.indexOfFirst { it.relationDayWidget.wid == 5L }
        assertEquals("Exam", ay.listExecutor.dataList[position].dayVo.entity.title)
        val list = ay.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // nextStartedActivityForResult shows the row was opened for a result, which the redraw
        // step below relies on.
        val config = shadowOf(ay).nextStartedActivityForResult
        assertEquals(SingleDayConfigAy::class.java.name, config.intent.component!!.className)
        // -1 is the fallback, so a missing extra fails the check instead of matching.
        assertEquals(5L, config.intent.getLongExtra("wid", -1))

        // Hands back RESULT_OK as the config screen does on save, and the screen must then ask the
        // widget to redraw.
        shadowOf(ay).receiveResult(config.intent, Activity.RESULT_OK, Intent())
        // last() picks the newest broadcast, the one sent in answer to the result.
        val redraw = shadowOf(ay.application).broadcastIntents.last()
        assertEquals("com.torvinor.widget.UPDATE_ALL", redraw.action)
        // The broadcast is explicit: its component names SingleDayWidget.
        assertEquals(ComponentName(ay, SingleDayWidget::class.java), redraw.component)
    }
}
