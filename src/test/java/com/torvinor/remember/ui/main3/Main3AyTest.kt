/*
 * Drives the home screen Main3Ay through Robolectric as a user would: row menus, the shape and
 * calculator buttons, the privacy tip, the label sheet, dragging in custom order, row chips per
 * language, and returns from the calendar, editor, widget and preview screens. What is listed is
 * read from the current adapter's dataList, and what was persisted is read back as DayDTO rows
 * through Repositories. AppStart.settle is given each condition the following steps depend on.
 * Homes built directly are kept in underneath so closeHome can tear them down before
 * AppStart.close.
 */
package com.torvinor.remember.ui.main3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.repository.Repositories
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.DayListTestKit.tapSnackbarAction
import com.torvinor.remember.ui.day.calculator.DayCalculatorAy
import com.torvinor.remember.ui.splash.AppStart
import com.torvinor.remember.views.PermissionTipDialog
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.TagDTO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import java.time.Duration
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.haibin.calendarview.CalendarView
import com.torvinor.center.views.MDInputView
import com.torvinor.remember.ui.calendar.CalendarActivity
import com.torvinor.remember.ui.day.DayListTestKit.storeDay
import app.util.AppUtils
import app.calendar.CalendarHelper
import android.provider.CalendarContract
import java.util.Date
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.views.datepicker.DatePickerMD2Dialog
import com.torvinor.remember.widgets.single.SingleDayWidget
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home screen's jobs, each done as a person would, on the days that the first run seeds. */
@RunWith(RobolectricTestRunner::class)
class Main3AyTest {

    /**
     * Controller of a home built directly with Robolectric instead of through home(). JUnit makes
     * a new instance per test, so it is null unless that test set it.
     */
    private var underneath: ActivityController<Main3Ay>? = null

    @After
    fun closeHome() {
        // Moves the directly built home through pause, stop and destroy in lifecycle order so it
        // does not carry into the next test. The ?. chain does nothing when no test set it.
        underneath?.pause()?.stop()?.destroy()
        AppStart.close()
    }

    /**
     * Passes AppStart.start a readiness check that the current adapter already lists days, so
     * callers can look up the seeded days at once. The cast expects the started screen to be a
     * Main3Ay.
     */
    private fun home() = AppStart.start { (it as Main3Ay).getCurrentAdapter().dataList.isNotEmpty() } as Main3Ay

    /**
     * Ids of the listed days in list order. Callers that need a RecyclerView adapter position add
     * headViewSize where they need it.
     */
    private fun ids(home: Main3Ay) = home.getCurrentAdapter().dataList.map { it.entity.id }

    /** The id of a listed day titled [title] (the store outlives a test, so a title may be listed more than once). */
    private fun idOf(home: Main3Ay, title: String) = home.getCurrentAdapter().dataList.first { it.entity.title == title }.entity.id

    /**
     * Reads the day's stored row by blocking on the DAO's suspend call. The !! makes a missing id
     * fail the test here.
     */
    private fun stored(id: String): DayDTO = runBlocking { Repositories.instance.getDayDao().getDayVoById(id).result!!.entity }

    /** Long-presses the day's row and picks menu entry [index] (0 edit, 1 archive, 2 label, 3 pin, 4 delete). */
    private fun longPressMenu(home: Main3Ay, id: String, index: Int) {
        val list = home.findViewById<RecyclerView>(com.torvinor.remember.R.id.mRecyclerView)
        // The day's index in ids, used as the adapter position as it stands.
        val position = ids(home).indexOf(id)
        // Rows below the visible area have no bound view holder until the list scrolls to them,
        // and findViewHolderForAdapterPosition returns null for them.
        list.scrollToPosition(position)
        // The holder appears only after a layout pass, so settle is given its presence before the
        // long press.
        AppStart.settle { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performLongClick()
        // The long press is expected to open the row's menu as the most recent dialog.
        val menu = ShadowDialog.getLatestDialog() as BottomMenusDialog
        // The menu's entries sit in its own RecyclerView, whose id comes from the center module's
        // R class, and they need the same bound-holder check before a click.
        val entries = menu.findViewById<RecyclerView>(com.torvinor.center.R.id.mRecyclerView)!!
        AppStart.settle { entries.findViewHolderForAdapterPosition(index) != null }
        entries.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    @Test
    fun deletingADayFromItsMenuMovesItToTheTrashAndUndoBringsItBack() {
        val home = home()
        // The seeded demo anniversary is found by its localized title, not by a fixed id.
        val id = idOf(home, home.getString(R.string.module_main_demo_add_anniversary))

        longPressMenu(home, id, 4)
        // Removal from the list comes after the long-press click, so settle is given that
        // condition before the assertions.
        AppStart.settle { !ids(home).contains(id) }

        assertFalse(ids(home).contains(id))
        // Deletion keeps the row in the store with isdelete set, and undo relies on that row still
        // being there.
        assertTrue(stored(id).isdelete)
        // the snackbar's undo puts it back
        tapSnackbarAction(home)
        // Undo shows up once the id is listed again, and the stored flag is checked after that.
        AppStart.settle { ids(home).contains(id) }
        assertTrue(ids(home).contains(id))
        assertFalse(stored(id).isdelete)
        // its calendar events are written anew, after the old ones leave the app's own calendar only
        val deletes = { shadowOf(home.contentResolver).deleteStatements.filter { it.uri == CalendarContract.Events.CONTENT_URI } }
        // Robolectric's content resolver shadow records delete statements, and only those on the
        // events table are kept here.
        AppStart.settle { deletes().isNotEmpty() }
        // Both checks are needed, because all() alone is true for an empty list and would pass if
        // no delete ran.
        assertTrue(deletes().isNotEmpty() && deletes().all { CalendarHelper.calendarName in it.selectionArgs })
    }

    @Test
    fun archivingADayFromItsMenuTakesItOffTheList() {
        val home = home()
        // The seeded birthday is looked up by its localized title.
        val id = idOf(home, home.getString(R.string.module_main_demo_add_birthday))

        longPressMenu(home, id, 1)
        AppStart.settle { !ids(home).contains(id) }

        assertFalse(ids(home).contains(id))
        // Archiving keeps the row and sets isarchived, unlike delete's isdelete.
        assertTrue(stored(id).isarchived)
    }

    @Test
    fun pinningADayFromItsMenuStoresIt() {
        val home = home()
        val id = idOf(home, home.getString(R.string.module_main_demo_add_period))

        longPressMenu(home, id, 3)
        // istop is nullable, so the condition compares it with true instead of reading it as a
        // Boolean.
        AppStart.settle { stored(id).istop == true }

        assertEquals(true, stored(id).istop)
    }

    @Test
    fun theShapeButtonTurnsTheListIntoAGridAndKeepsTheChoice() {
        val home = home()

        home.findViewById<View>(com.torvinor.remember.R.id.ivShape).performClick()
        // The adapter is compared by identity, and the grid must also hold days, so the checks
        // below do not run on an empty grid.
        AppStart.settle { home.getCurrentAdapter() === home.gridAdapter && home.gridAdapter.dataList.isNotEmpty() }

        assertTrue(home.getCurrentAdapter() === home.gridAdapter)
        assertTrue(home.gridAdapter.dataList.isNotEmpty())
        // The choice is stored as dayListType 1 in the app settings, which is what keeps it for
        // later homes.
        assertEquals(1, Repositories.instance.getSettingsDao().loadAppShare().dayListType)
    }

    @Test
    fun theCalculatorShortcutOpensTheCalculatorByItsRoute() {
        val home = home()

        home.findViewById<View>(com.torvinor.remember.R.id.linCalculator).performClick()
        // settle is given a recorded start, since the click may launch the calculator from posted
        // work.
        AppStart.settle { shadowOf(home).peekNextStartedActivity() != null }

        // nextStartedActivity takes the recorded intent off Robolectric's queue, and its component
        // class is compared by name.
        assertEquals(DayCalculatorAy::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun beforeTheAgreementIsAcceptedTheHomeScreenShowsThePrivacyTipWhoseConfirmStoresIt() {
        // The agreement is cleared before home is built, so the tip is due when the screen starts.
        Repositories.instance.getSettingsDao().editAppShare { isAgreeAgreement = false }
        val home = home()
        // The tip is a fragment found by its tag, and requireDialog reaches the dialog it shows.
        AppStart.settle { home.supportFragmentManager.findFragmentByTag("PermissionTipDialog") != null }
        val tip = home.supportFragmentManager.findFragmentByTag("PermissionTipDialog") as PermissionTipDialog

        tip.requireDialog().findViewById<View>(R.id.tvConfirm).performClick()
        // Confirming stores isAgreeAgreement as true in the settings.
        AppStart.settle { Repositories.instance.getSettingsDao().loadAppShare().isAgreeAgreement }

        assertTrue(Repositories.instance.getSettingsDao().loadAppShare().isAgreeAgreement)
    }

    /** Opens the label sheet from the bottom bar's menu button. */
    private fun labelSheet(home: Main3Ay): BottomTagDialog {
        // The menu button is taken to be the first ImageButton among the bottom app bar's direct
        // children, and the sheet it opens is the most recent dialog.
        val bar = home.findViewById<android.view.ViewGroup>(com.torvinor.remember.R.id.mBottomAppBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        return ShadowDialog.getLatestDialog() as BottomTagDialog
    }

    @Test
    fun aLabelPickedInTheBottomSheetFiltersTheHomeScreenAndAllClearsIt() {
        // A label with a random id under the current user, so rows left by earlier tests never
        // match it.
        val work = TagDTO(id = java.util.UUID.randomUUID().toString(), name = "Work", uid = app.main.UserSession.currentUserId())
        // Inserted before home starts, so the sheet opened later can list it.
        runBlocking { Repositories.instance.getTagDao().insertTag(work) }
        val home = home()
        val title = home.findViewById<android.widget.TextView>(com.torvinor.remember.R.id.tvTag)

        val sheet = labelSheet(home)
        val labels = sheet.findViewById<RecyclerView>(com.torvinor.remember.R.id.mRecyclerView)!!
        // The sheet's adapter must hold the new label before its row index is read.
        AppStart.settle { (labels.adapter as TagInDialogAr).dataList.any { it.id == work.id } }
        // The data index, used as the adapter position for the click below.
        val row = (labels.adapter as TagInDialogAr).dataList.indexOfFirst { it.id == work.id }
        AppStart.settle { labels.findViewHolderForAdapterPosition(row) != null }
        labels.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // The title view shows the picked label's name once the filter applies.
        AppStart.settle { title.text == "Work" }
        assertEquals("Work", title.text.toString())
        // The pick is held in the view model's selectedTag, not only shown in the title.
        assertEquals(work.id, home.mainViewModel.selectedTag.value?.id)

        // A second sheet is opened, and its All entry sets selectedTag back to null, so the title
        // returns to the localized "all" string.
        labelSheet(home).findViewById<View>(com.torvinor.remember.R.id.nivAll)!!.performClick()
        AppStart.settle { home.mainViewModel.selectedTag.value == null }
        assertEquals(home.getString(R.string.all), title.text.toString())
    }

    /** Long-presses the row at adapter position [from] till the drag starts, moves it down till the list's order changes, lets go. */
    private fun dragDown(home: Main3Ay, list: RecyclerView, from: Int) {
        val row = list.findViewHolderForAdapterPosition(from)!!.itemView
        // The gesture starts at the row's center; x stays fixed and only y moves.
        val x = row.left + row.width / 2f
        var y = row.top + row.height / 2f
        // Every event of the gesture shares this down time, as one touch sequence does.
        val down = SystemClock.uptimeMillis()
        // The lambda reads y when it is called, so each move uses the y the loop last set.
        val touch = { action: Int -> list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)) }
        val before = ids(home)
        touch(MotionEvent.ACTION_DOWN)
        // Running the main looper past the long-press timeout, with 500 ms to spare, lets the list
        // start the drag before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500L))
        // Moves down by an eighth of a row height per step, for example 25 px for a 200 px row,
        // and idles 50 ms after each move. It stops when the order of ids changes or y passes the
        // list's height.
        while (ids(home) == before && y < list.height) {
            y += row.height / 8f
            touch(MotionEvent.ACTION_MOVE)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // Lifting the finger drops the row at its new place.
        touch(MotionEvent.ACTION_UP)
    }

    @Test
    @Config(qualifiers = "h1000dp") // no drag reaches the list's edge, where it would scroll the list
    fun inCustomOrderADraggedRowMovesDownAndTheNextHomeKeepsTheOrder() {
        // sortType 3 is the custom order the test needs. It is stored before home starts, so the
        // first load already uses it.
        Repositories.instance.getSettingsDao().editAppShare { sortType = 3 }
        val home = home()
        val before = ids(home)
        // The first day that is not pinned is the one dragged.
        val dragged = home.getCurrentAdapter().dataList.first { it.entity.istop != true }.entity.id
        val list = home.findViewById<RecyclerView>(com.torvinor.remember.R.id.mRecyclerView)
        // Ids are data indices, so the header count is added to get the adapter position.
        val from = before.indexOf(dragged) + home.getCurrentAdapter().headViewSize
        // The row below must be bound as well, since the drag moves into it.
        AppStart.settle { list.findViewHolderForAdapterPosition(from + 1) != null }

        dragDown(home, list, from)
        val after = ids(home)
        // After the drop, each listed day's stored weight should equal its index; for example, the
        // third listed day should have weight 2.
        AppStart.settle { after.map { stored(it).weight } == after.indices.toList() }

        assertTrue(after.indexOf(dragged) > before.indexOf(dragged))
        assertEquals(after.indices.toList(), after.map { stored(it).weight })
        // A second home() reads the order back from the store.
        assertEquals(after, ids(home()))
    }

    @Test
    fun inCustomOrderADayWithoutAWeightIsListedBeforeTheWeightedOnes() {
        // One day stored with weight 0 and one with no weight, before custom order is set and home
        // starts.
        val weighted = storeDay("Weighted") { weight = 0 }
        val unweighted = storeDay("Unweighted") { weight = null }
        Repositories.instance.getSettingsDao().editAppShare { sortType = 3 }
        val listed = ids(home())

        // The unweighted day must come strictly before the weighted one. The range also fails when
        // the unweighted day is missing, because indexOf then gives -1, or when the weighted one
        // is missing, because the range is then empty.
        assertTrue(listed.indexOf(unweighted.id) in 0 until listed.indexOf(weighted.id))
    }

    @Test
    fun theBirthdayRowShowsTheAnimalOfItsLunarYearInTheAppsLanguageAndScript() {
        val settings = Repositories.instance.getSettingsDao()
        // Empty until the first call finds the birthday's id.
        var birthday = ""
        // the chips of the seeded birthday's row on a home started in [language] (2 English, 3 Traditional Chinese)
        fun chips(language: Int): List<String> {
            // Closes the previous home so that the language set next applies to a newly started
            // one.
            AppStart.close()
            // dayListType 0 selects the list layout, whose rows have the flexboxLayout read below.
            settings.editAppShare { dayListType = 0; languageType = language }
            val home = home()
            // The birthday is looked up only on the first call, because its title is localized and
            // changes with the language.
            if (birthday.isEmpty()) birthday = idOf(home, home.getString(R.string.module_main_demo_add_birthday))
            val list = home.findViewById<RecyclerView>(com.torvinor.remember.R.id.mRecyclerView)
            // The data index plus the header count gives the adapter position.
            val position = ids(home).indexOf(birthday) + home.getCurrentAdapter().headViewSize
            list.scrollToPosition(position)
            AppStart.settle { list.findViewHolderForAdapterPosition(position) != null }
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.ViewGroup>(com.torvinor.remember.R.id.flexboxLayout)
            // Every flexbox child is cast to TextView, so any other child fails the test.
            return (0 until row.childCount).map { (row.getChildAt(it) as android.widget.TextView).text.toString() }
        }
        try {
            // 1 February 1993 fell in the lunar year of the rooster
            val english = chips(2)
            assertTrue("$english", english.contains("Rooster"))
            val traditional = chips(3)
            assertTrue("$traditional", traditional.contains("雞"))
        } finally {
            // Puts languageType back to 0 even when an assertion fails, so later tests start in
            // that language.
            settings.editAppShare { languageType = 0 }
        }
    }

    /** The home screen started from the launcher, kept underneath (paused, stopped) while [away] runs, then back on top as on Back. */
    private fun homeAfter(away: () -> Unit): Main3Ay {
        // Built with the intent that AppStart.splash() returns second, as a launcher start would
        // be, and kept in underneath for teardown.
        val home = Robolectric.buildActivity(Main3Ay::class.java, AppStart.splash().second).setup().also { underneath = it }
        AppStart.settle { home.get().getCurrentAdapter().dataList.isNotEmpty() }
        // Pausing and stopping it stands in for another screen covering it while away runs.
        home.pause().stop()
        away()
        // Restart followed by resume is the order an activity goes through when it comes back to
        // the top after Back.
        return home.restart().resume().get()
    }

    /**
     * The view and all its descendants, depth first with each parent before its children. It is
     * used to find views that are reached by text or type.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** The editor that [intent] opens (its first-day tip seen), with [fill] done in it, saved under [title]. */
    private fun saveDay(intent: Intent, title: String, fill: DayModifyAy.() -> Unit = {}): DayModifyAy {
        // Marks the editor's first guide as seen before the editor is built.
        Repositories.instance.getSettingsDao().editAppShare { everShowDayModifyGuildOne = true }
        // fill runs before the title is set and before the save click.
        val modify = Robolectric.buildActivity(DayModifyAy::class.java, intent).setup().get().apply(fill)
        modify.findViewById<MDInputView>(R.id.itemTitle).text = title
        // The save control is found by its localized text among every view in the window.
        modify.window.decorView.all().first { (it as? TextView)?.text == modify.getString(R.string.module_day_modify_save) }.performClick()
        // The editor finishing is the sign that the save went through and its result was set.
        AppStart.settle { modify.isFinishing }
        return modify
    }

    private fun listed(home: Main3Ay, title: String) = home.getCurrentAdapter().dataList.any { it.entity.title == title }

    @Test
    fun aDayAddedFromTheCalendarIsMarkedThereAtOnceAndListedOnHomeOnResume() {
        // Filled in by the select listener with the picked date's scheme, then checked after home
        // comes back.
        var mark: String? = null
        val home = homeAfter {
            val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
            val grid = calendar.findViewById<CalendarView>(R.id.calendarView)
            // Scrolls to the date the new day is added on, so the add button uses that date.
            grid.scrollToCalendar(2031, 3, 14)
            calendar.findViewById<View>(R.id.fabAdd).performClick()
            // The add button starts the editor for a result, which Robolectric records without
            // launching it.
            AppStart.settle { shadowOf(calendar).peekNextStartedActivityForResult() != null }
            val add = shadowOf(calendar).nextStartedActivityForResult.intent
            val modify = saveDay(add, "Quay")
            // Hands the editor's result to the calendar by hand, since Robolectric does not carry
            // results between the activities built here.
            shadowOf(calendar).receiveResult(add, shadowOf(modify).resultCode, shadowOf(modify).resultIntent)
            // The listener is set after the save, so the second scroll to the same date reports
            // the scheme now drawn on it.
            grid.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar) {}
                override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) { mark = calendar.scheme }
            })
            grid.scrollToCalendar(2031, 3, 14)
        }
        assertEquals("Q", mark)
        // The new day shows on home only after homeAfter has resumed it.
        AppStart.settle { listed(home, "Quay") }
        assertTrue(listed(home, "Quay"))
    }

    @Test
    fun aDayAddedFromTheListWidgetsPlusIsListedOnHomeOnResume() {
        val home = homeAfter {
            // the intent of the widget's + (ListDayWidget.updateListView): its views come as a partial update, which Robolectric does not apply
            saveDay(Intent(RuntimeEnvironment.getApplication(), DayModifyAy::class.java), "Kayak") {
                // Opens the start-date picker and confirms it, so the new day gets a start date
                // before saving.
                findViewById<View>(R.id.linStartDate).performClick()
                AppStart.settle { ShadowDialog.getLatestDialog() is DatePickerMD2Dialog }
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
            }
        }
        AppStart.settle { listed(home, "Kayak") }
        assertTrue(listed(home, "Kayak"))
    }

    @Test
    fun aDayUnarchivedInAPreviewOpenedFromTheSingleDayWidgetIsListedOnHomeOnResume() {
        // The day starts archived, so it is off the home list until the preview unarchives it.
        val day = storeDay("Ferry") { isarchived = true }
        val context = RuntimeEnvironment.getApplication()
        val home = homeAfter {
            val manager = AppWidgetManager.getInstance(context)
            // Robolectric's widget shadow creates an instance of SingleDayWidget with its layout.
            val widget = shadowOf(manager).createWidget(SingleDayWidget::class.java, R.layout.widget_single_day)
            // Links the widget id to the day, the relation that tells the widget which day to
            // show.
            runBlocking { Repositories.instance.getDayWidgetDao().saveDayWidget(RelationDayWidgetDTO(did = day.id, wid = widget.toLong(), uid = day.uid)) }
            // Calls onUpdate directly so the widget's views are built and can be clicked.
            SingleDayWidget().onUpdate(context, manager, intArrayOf(widget))
            shadowOf(manager).getViewFor(widget).findViewById<View>(R.id.mContainer).performClick()
            // The widget's click is only recorded as an intent, so the preview is built from that
            // intent by hand.
            val preview = Robolectric.buildActivity(DayPreviewAy::class.java, shadowOf(context).nextStartedActivity).setup().get()
            AppStart.settle { preview.findViewById<View>(R.id.tvTime).visibility == View.VISIBLE }
            // The last ImageView in the toolbar is the one that opens the popup menu.
            preview.findViewById<View>(R.id.mToolBar).all().filterIsInstance<ImageView>().last().performClick()
            AppStart.settle { shadowOf(context).latestPopupWindow?.isShowing == true }
            val menu = shadowOf(context).latestPopupWindow.contentView as ListView
            // performItemClick needs the item's view, which is made from the adapter. Entry 0 is
            // the one whose click clears isarchived here.
            menu.performItemClick(menu.adapter.getView(0, null, menu), 0, 0)
            AppStart.settle { !stored(day.id).isarchived }
            preview.onBackPressed()
        }
        AppStart.settle { listed(home, "Ferry") }
        assertTrue(listed(home, "Ferry"))
    }

    @Test
    fun aDayEditedThroughItsPreviewSoThatItMovesIsListedOnceAndInOrderOnHome() {
        // Target time two days ahead: 2 × 86,400,000 ms from now.
        val day = storeDay("Dentist") { target_time = AppUtils.formatDate(Date(System.currentTimeMillis() + 2 * 86_400_000L)) }
        // Built directly instead of through homeAfter, because the test must feed home the
        // preview's result between restart and resume.
        val controller = Robolectric.buildActivity(Main3Ay::class.java, AppStart.splash().second).setup().also { underneath = it }
        val home = controller.get()
        AppStart.settle { ids(home).contains(day.id) }
        // The day's index before the edit, compared after the save.
        val before = ids(home).indexOf(day.id)
        val list = home.findViewById<RecyclerView>(com.torvinor.remember.R.id.mRecyclerView)
        // Scrolls first so the row has a bound holder to click.
        list.scrollToPosition(before)
        AppStart.settle { list.findViewHolderForAdapterPosition(before) != null }
        list.findViewHolderForAdapterPosition(before)!!.itemView.performClick()
        AppStart.settle { shadowOf(home).peekNextStartedActivityForResult() != null }
        val opened = shadowOf(home).nextStartedActivityForResult.intent
        // Home goes underneath while the preview and editor run.
        controller.pause().stop()

        val preview = Robolectric.buildActivity(DayPreviewAy::class.java, opened).setup().get()
        AppStart.settle { preview.findViewById<View>(R.id.tvTime).visibility == View.VISIBLE }
        // the toolbar's icon before the menu's edits
        preview.findViewById<View>(R.id.mToolBar).all().filterIsInstance<ImageView>().let { it[it.size - 2] }.performClick()
        AppStart.settle { shadowOf(preview).peekNextStartedActivityForResult() != null }
        // The editor started for a result from the preview.
        val edit = shadowOf(preview).nextStartedActivityForResult.intent
        val modify = saveDay(edit, "Dentist") {
            findViewById<View>(R.id.linStartDate).performClick()
            AppStart.settle { ShadowDialog.getLatestDialog() is DatePickerMD2Dialog }
            val picker = ShadowDialog.getLatestDialog() as DatePickerMD2Dialog
            // Sets a far later start date, so the day's place in the list changes.
            picker.selectedCalendar = java.util.Calendar.getInstance().apply { set(2099, java.util.Calendar.JUNE, 1) }
            picker.findViewById<View>(R.id.tvConfirm)!!.performClick()
        }
        // The editor's result goes back to the preview by hand.
        shadowOf(preview).receiveResult(edit, shadowOf(modify).resultCode, shadowOf(modify).resultIntent)
        preview.onBackPressed()
        // Restarts home before handing it the preview's result, so the list's reload and the
        // result arrive as separate steps.
        controller.restart()
        // the save's reload reaches home as it starts again: the day stands at its new place
        AppStart.settle { ids(home).indexOf(day.id) != before }
        assertTrue(ids(home).indexOf(day.id) != before)
        // The preview's result reaches home only after the day has already moved, which is the
        // case this test covers.
        shadowOf(home).receiveResult(opened, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        controller.resume()
        // the day refetched for the preview's result has been written back
        AppStart.settle { home.mainViewModel.updateDayEvent.value != null }

        // A newly started home reads the stored order, which must match the order the resumed home
        // shows, with no duplicates.
        val fresh = Robolectric.buildActivity(Main3Ay::class.java, AppStart.splash().second).setup()
        AppStart.settle { ids(fresh.get()).contains(day.id) }
        assertEquals(ids(fresh.get()), ids(home))
        // Tears down the extra home, which underneath does not track.
        fresh.pause().stop().destroy()
    }
}
