/*
 * Drives the festival list screen and its hidden-festival list through long-click menus, dialog
 * list picks and snackbar undo. Each test checks both the shown list and the hide set kept in
 * settings. Each test opens a screen through the shared test kit, reads a row's entity, acts on
 * that row, then idles the main looper so dialog and list updates land before it asserts. The hide
 * set is the shared state: hiding adds a title, while undo or unhiding removes it. The hidden-list
 * tests add a title directly before opening that screen, and screens are closed after each test.
 */
package com.torvinor.remember.ui.day.festival

import app.festival.FestivalDays
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.torvinor.remember.ui.day.DayListTestKit.idle
import com.torvinor.remember.ui.day.DayListTestKit.row
import com.torvinor.remember.ui.day.DayListTestKit.tapSnackbarAction
import com.torvinor.remember.ui.day.festival.hide.FestivalDayHideAy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.torvinor.remember.ui.day.DayListTestKit.closeScreens
import com.torvinor.remember.ui.day.DayListTestKit.open
import org.junit.After
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import com.torvinor.metro.MetroMap
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.repository.entity.vo.DayVO

@RunWith(RobolectricTestRunner::class)
class FestivalDayAyTest {
    @After
    fun close() = closeScreens()

    /**
     * A getter, so each read loads the hide set from settings again and sees changes made since
     * the last read.
     */
    private val hidden get() = FestivalDays.settings.loadFestivalHide()

    private fun pickListItem(index: Int) {
        // Idling first lets the menu dialog from the preceding click be shown, so the latest
        // dialog is that menu; idling after lets the pick's handler update the list and settings.
        idle()
        row((ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView(), index).performClick()
        idle()
    }

    @Test
    fun hidingAFestivalTakesItOffTheListAndItsUndoShowsItAgain() {
        val ay = open(FestivalDayAy::class.java)
        // The title is taken before hiding, because the entry leaves the list afterwards.
        val title = ay.listExecutor.dataList[0].entity.title
        row(ay, 0).performLongClick()
        // Menu entry 1 hides the festival.
        pickListItem(1)
        assertTrue(title in hidden)
        assertTrue(ay.listExecutor.dataList.none { it.entity.title == title })

        tapSnackbarAction(ay)
        assertFalse(title in hidden)
        // Undo puts the festival back at the first position.
        assertEquals(title, ay.listExecutor.dataList[0].entity.title)
    }

    @Test
    fun aFestivalWhoseMenuIsDismissedStaysAsItWasAndItsAddOpensTheEditOfANewOneOffDay() {
        // Registers the edit screen under the route the add entry navigates to, so the add can
        // start it.
        MetroMap.addStation("/day/modify", DayModifyAy::class.java)
        val ay = open(FestivalDayAy::class.java)
        val festival = ay.listExecutor.dataList[0].entity
        // A copy is kept because the row's entity is the live object; comparing the two afterwards
        // catches any change made while the menu was open.
        val before = festival.copy()
        row(ay, 0).performLongClick()
        idle()
        ShadowDialog.getLatestDialog().cancel()
        idle()
        assertEquals(before, festival)

        row(ay, 0).performLongClick()
        // Menu entry 0 adds the festival as a new day.
        pickListItem(0)
        idleUntil { shadowOf(ay).peekNextStartedActivityForResult() != null }
        val added = shadowOf(ay).nextStartedActivityForResult.intent.getSerializableExtra("day") as DayVO
        assertEquals(before.title, added.entity.title)
        // The new day takes the festival's title but gets its own id, and the test expects a
        // recycle value of 0.
        assertNotEquals(before.id, added.entity.id)
        assertEquals(0, added.entity.recycle)
    }

    /** Hides the first listed festival and opens the hidden list; gives the list, the festival's title and its row. */
    private fun hiddenList(): Triple<FestivalDayHideAy, String, Int> {
        val title = FestivalDays.getVisibleDays(false)[0].entity.title
        FestivalDays.settings.editFestivalHide { add(title) }
        val ay = open(FestivalDayHideAy::class.java)
        return Triple(ay, title, ay.listExecutor.dataList.indexOfFirst { it.entity.title == title })
    }

    @Test
    fun theHiddenListShowsAHiddenFestivalAgain() {
        val (ay, title, position) = hiddenList()
        row(ay, position).performClick()
        pickListItem(0)
        assertFalse(title in hidden)
        assertTrue(ay.listExecutor.dataList.none { it.entity.title == title })
        // Unhiding also sets the view model's refreshNeeded flag.
        assertTrue(ay.viewModel.refreshNeeded)
    }

    @Test
    fun aHiddenFestivalWhoseMenuIsDismissedStaysAsItWas() {
        val (ay, title, position) = hiddenList()
        val before = ay.listExecutor.dataList[position].entity.copy()

        row(ay, position).performLongClick()
        idle()
        ShadowDialog.getLatestDialog().cancel()
        idle()

        assertEquals(before, ay.listExecutor.dataList[position].entity)
        // Takes back the hide that hiddenList added, since cancelling the menu left it in place.
        FestivalDays.settings.editFestivalHide { remove(title) }
    }
}
