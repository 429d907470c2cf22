/*
 * Tests BigDaysAy, which receives a stored day's DayVO in its intent and lists rows of later dates
 * for it. The first test uses a day dated 2019-06-15 and expects 91 rows, with the row at index 1
 * falling in 2020. It taps that row, confirms the dialog, and saves the DayModifyAy screen that
 * was started for result. That should store a new day with the anniversary title while the source
 * keeps its oid and title. The other tests check that cancelling the dialog leaves the row's day
 * unchanged, and that a lunar day gets two rows in a year that repeats its month.
 */
package com.torvinor.remember.ui.day.bigdays

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.repository.Repositories
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.torvinor.metro.MetroMap
import com.torvinor.remember.ui.day.DayListTestKit.days
import com.torvinor.remember.ui.day.DayListTestKit.idle
import com.torvinor.remember.ui.day.DayListTestKit.row
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.countdownday.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import app.util.AppUtils
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BigDaysAyTest {
    @Test
    fun listsTheDaysYearlyReturnsAndAddsOneAsANewDayBesideItsSource() {
        // Registers DayModifyAy under "/day/modify" in MetroMap before the row is tapped.
        MetroMap.addStation("/day/modify", DayModifyAy::class.java)
        Repositories.instance.getSettingsDao().editAppShare { everShowDayModifyGuildOne = true }
        val source = storeDay("Wedding") { target_time = "2019-06-15T00:00:00.000Z" }
        val day = runBlocking { days.getDayVoById(source.id).result!! }
        val intent = Intent(RuntimeEnvironment.getApplication(), BigDaysAy::class.java).putExtra("day", day)
        val controller = Robolectric.buildActivity(BigDaysAy::class.java, intent).setup()
        val ay = controller.get().also { idle() }
        // The list holds 91 entries, and the one at index 1 already falls in 2020, the year after
        // the source date.
        assertEquals(91, ay.adapter.dataList.size)
        assertTrue(ay.adapter.dataList[1].second.entity.target_time.startsWith("2020-"))

        row(ay, 1).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        // Robolectric only records the start, so the recorded intent is used below to build
        // DayModifyAy by hand.
        val added = shadowOf(ay).nextStartedActivityForResult.intent
        assertEquals(DayModifyAy::class.java.name, added.component!!.className)
        val modify = Robolectric.buildActivity(DayModifyAy::class.java, added).setup().get()
        val save = modify.getString(R.string.module_day_modify_save)
        // Finds the save button by its text anywhere in the window and takes the first TextView
        // whose text matches exactly.
        ArrayList<View>().apply { modify.window.decorView.findViewsWithText(this, save, View.FIND_VIEWS_WITH_TEXT) }
            .first { (it as TextView).text == save }.performClick()
        idleUntil { modify.isFinishing }

        // The expected title is the source title followed by the anniversary format for 1 in
        // parentheses.
        val title = "Wedding(" + ay.getString(R.string.module_day_anniversary_format, 1) + ")"
        val stored = runBlocking { days.getDaysByTagSearch(null).result!! }
        // The source day must come back exactly once, with its oid and title unchanged.
        assertEquals(listOf(source.oid to "Wedding"), stored.filter { it.id == source.id }.map { it.oid to it.title })
        assertTrue(stored.single { it.title == title }.target_time.startsWith("2020-"))
        controller.pause().stop().destroy()
    }

    @Test
    fun aRowWhoseAddIsCancelledKeepsItsDay() {
        val source = storeDay("Graduation") { target_time = "2019-06-15T00:00:00.000Z" }
        val day = runBlocking { days.getDayVoById(source.id).result!! }
        val intent = Intent(RuntimeEnvironment.getApplication(), BigDaysAy::class.java).putExtra("day", day)
        val controller = Robolectric.buildActivity(BigDaysAy::class.java, intent).setup()
        val ay = controller.get().also { idle() }
        // copy() takes a snapshot, so a change made in place to the row's entity would show up in
        // the comparison below.
        val before = ay.adapter.dataList[1].second.entity.copy()

        row(ay, 1).performClick()
        idle()
        ShadowDialog.getLatestDialog().cancel()
        idle()

        assertEquals(before, ay.adapter.dataList[1].second.entity)
        controller.pause().stop().destroy()
    }

    @Test
    fun aLunarDayGetsARowForTheMonthAndOneForItsLeapMonthInAYearThatRepeatsIt() {
        // lunar 2019, fourth month, tenth day; 2020 has a leap fourth month
        val born = Calendar.getInstance().apply { clear(); set(2019, Calendar.MAY, 14) }
        val source = storeDay("Grandma") { target_time = AppUtils.formatDate(born.time); islunar = true }
        val day = runBlocking { days.getDayVoById(source.id).result!! }
        val intent = Intent(RuntimeEnvironment.getApplication(), BigDaysAy::class.java).putExtra("day", day)
        val controller = Robolectric.buildActivity(BigDaysAy::class.java, intent).setup()
        val ay = controller.get().also { idle() }

        // Keeps only the pairs whose first value is 1 and formats each date as yyyy-MM-dd.
        val dates = ay.adapter.dataList.filter { it.first == 1 }.map { AppUtils.formatDate(AppUtils.parseDate(it.second.entity.target_time)!!.time, "yyyy-MM-dd") }
        // Exactly two such rows are expected, both in 2020: the fourth month and then its leap
        // repeat.
        assertEquals(listOf("2020-05-02", "2020-06-01"), dates)
        controller.pause().stop().destroy()
    }
}
