/*
 * Covers the festival settings page. The first test starts home from the launch intent that
 * AppStart.splash returns and waits for its list, then pauses and stops it as if the page covers
 * it. It picks 3 in the recent-holiday dialog, goes back and restarts home, then waits until three
 * items with a type other than 0 appear. The second test turns the holiday reminder on and checks
 * that the advance-days row becomes visible. underneath keeps the home controller so closeHome can
 * close it before AppStart.close runs.
 */
package com.torvinor.remember.ui.setting.festival

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.repository.Repositories
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.remember.ui.splash.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FestivalSettingAyTest {

    private var underneath: ActivityController<Main3Ay>? = null

    @After
    fun closeHome() {
        // Null for the reminder test, which never opens home.
        underneath?.pause()?.stop()?.destroy()
        AppStart.close()
    }

    @Test
    fun theRecentHolidayCountPickedIsSavedAndListedOnHomeAfterBack() {
        val settings = Repositories.instance.getSettingsDao()
        // Starting from 0 means a count of 3 later on can only come from the new choice.
        settings.editAppShare { showRecentHolidayNum = 0; sortType = 0 }
        // home started from the launcher, kept underneath (paused, stopped) while the page is open
        val home = Robolectric.buildActivity(Main3Ay::class.java, AppStart.splash().second).setup().also { underneath = it }
        AppStart.settle { home.get().getCurrentAdapter().dataList.isNotEmpty() }
        home.pause().stop()
        val page = Robolectric.buildActivity(FestivalSettingAy::class.java).setup().get()

        page.findViewById<View>(R.id.linHolidayNum).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val list = dialog.getRecyclerView()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Position 3 saves the value 3, as the next assertion checks, so the dialog's rows run
        // from 0 upward.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(3, settings.loadAppShare().showRecentHolidayNum)
        assertEquals(page.getString(R.string.module_setting_show_recent_holiday_num_format, "3"), page.findViewById<TextView>(R.id.tvHolidayValue).text.toString())

        page.onBackPressed()
        // Restart then resume is the path a stopped activity takes when it is brought back to the
        // front.
        home.restart().resume()
        // Counts home items whose type is not 0; with the setting at 3 this count must reach 3.
        val festivals = { home.get().getCurrentAdapter().dataList.count { it.type != 0 } }
        AppStart.settle { festivals() == 3 }
        assertEquals(3, festivals())
    }

    @Test
    fun theRemindSwitchShowsItsRows() {
        val settings = Repositories.instance.getSettingsDao()
        settings.editAppShare { isHolidayRemind = false }
        val page = Robolectric.buildActivity(FestivalSettingAy::class.java).setup().get()
        // With the reminder off, the advance-days row starts out hidden.
        assertEquals(View.GONE, page.findViewById<View>(R.id.linDayInAdvance).visibility)
        page.findViewById<View>(R.id.switchReminder).performClick()
        assertEquals(true, settings.loadAppShare().isHolidayRemind)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.linDayInAdvance).visibility)
    }
}
