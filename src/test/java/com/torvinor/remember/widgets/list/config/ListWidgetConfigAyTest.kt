/*
 * Opens ListWidgetConfigAy for widget id 9, turns on the lunar switch and presses the toolbar's
 * save entry. It then checks that the choice is stored, that the activity finishes with RESULT_OK
 * for that id, and that an UPDATE_ALL broadcast is sent to ListDayWidget.
 */
package com.torvinor.remember.widgets.list.config

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.repository.Repositories
import com.torvinor.countdownday.R
import com.torvinor.remember.widgets.list.ListDayWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListWidgetConfigAyTest {

    @Test
    fun saveStoresTheChosenLookAndRedrawsTheListWidget() {
        val start = Intent(RuntimeEnvironment.getApplication(), ListWidgetConfigAy::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9)
        val ay = Robolectric.buildActivity(ListWidgetConfigAy::class.java, start).setup().get()
        // Runs work posted during setup, so the screen is filled before the switch is touched.
        shadowOf(Looper.getMainLooper()).idle()

        // Setting isChecked calls the switch's change listener, as a tap would.
        ay.findViewById<SwitchCompat>(R.id.switchShowLunar).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        val found = ArrayList<View>()
        // The save entry is found through its label text. single() fails unless exactly one view
        // in the toolbar shows it.
        ay.findViewById<View>(R.id.mToolBar).findViewsWithText(found, ay.getString(R.string.module_day_modify_save), View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
        // Saving may finish off the main thread, so the loop idles the looper and sleeps 20 ms up
        // to 100 times (about two seconds), stopping once any broadcast has been sent.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(ay.application).broadcastIntents.isNotEmpty()) break
            Thread.sleep(20)
        }

        assertEquals(true, Repositories.instance.getSettingsDao().loadAppWidgetConfig().showLunar)
        assertTrue(ay.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(ay).resultCode)
        assertEquals(9, shadowOf(ay).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        // The last broadcast sent is taken as the redraw request.
        val redraw = shadowOf(ay.application).broadcastIntents.last()
        assertEquals("com.torvinor.widget.UPDATE_ALL", redraw.action)
        assertEquals(ComponentName(ay, ListDayWidget::class.java), redraw.component)
    }
}
