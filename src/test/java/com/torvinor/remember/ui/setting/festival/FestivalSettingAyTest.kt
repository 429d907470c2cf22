package com.torvinor.remember.ui.setting.festival

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.repository.Repositories
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FestivalSettingAyTest {

    @Test
    fun theRecentHolidayCountPickedIsSavedAndTheRemindSwitchShowsItsRows() {
        val settings = Repositories.instance.getSettingsDao()
        settings.editAppShare { showRecentHolidayNum = 0; isHolidayRemind = false }
        val page = Robolectric.buildActivity(FestivalSettingAy::class.java).setup().get()

        page.findViewById<View>(R.id.linHolidayNum).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val list = dialog.getRecyclerView()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(3, settings.loadAppShare().showRecentHolidayNum)
        assertEquals(page.getString(R.string.module_setting_show_recent_holiday_num_format, "3"), page.findViewById<TextView>(R.id.tvHolidayValue).text.toString())

        assertEquals(View.GONE, page.findViewById<View>(R.id.linDayInAdvance).visibility)
        page.findViewById<View>(R.id.switchReminder).performClick()
        assertEquals(true, settings.loadAppShare().isHolidayRemind)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.linDayInAdvance).visibility)
    }
}
