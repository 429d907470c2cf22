/*
 * Checks the recommended-apps rows. The wallpaper app is not installed, so its row opens a market
 * details link. The other app is registered with the shadow package manager as a launcher
 * activity, so its row starts that component.
 */
package com.torvinor.remember.ui.setting.recommand

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecommendAppActivityTest {

    @Test
    fun aRowOpensTheInstalledAppOrElseItsMarketPage() {
        val page = Robolectric.buildActivity(RecommendAppActivity::class.java).setup().get()
        val softCircle = ComponentName("com.example.softcircle", "com.example.softcircle.MainActivity")
        // The activity plus a MAIN/LAUNCHER filter let a launch intent for that package resolve to
        // it.
        shadowOf(page.packageManager).apply {
            addActivityIfNotPresent(softCircle)
            addIntentFilterForActivity(softCircle, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        // Taps a row, runs main-looper work and returns the next started intent, which also
        // removes it from the queue.
        fun tap(id: Int): Intent {
            page.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(page).nextStartedActivity
        }
        assertEquals("market://details?id=com.example.blurscalewallpaper", tap(R.id.clWallpaper).dataString)
        assertEquals(softCircle, tap(R.id.clSoftCircle).component)
    }
}
