/*
 * Drives the launcher start through AppStart. With no lock, the home screen must list the days
 * seeded on the first run. With a gesture lock stored, the splash must hand on to the lock screen
 * and finish. close runs after each test, so no started Activity or snackbar record carries into
 * the next.
 */
package com.torvinor.remember.ui.splash

import android.widget.TextView
import app.repository.Repositories
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.remember.ui.security.lockset.LockSetAy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashAyTest {

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    fun closeHome() = AppStart.close()

    @Test
    fun theLauncherOpensTheHomeScreenListingTheDaysThatTheFirstRunSeeds() {
        // The ready check waits until the adapter holds rows, since the days load off the main
        // thread.
        val home = AppStart.start { (it as Main3Ay).getCurrentAdapter().dataList.isNotEmpty() } as Main3Ay

        val titles = home.getCurrentAdapter().dataList.map { it.entity.title }
        for (seeded in listOf(
            R.string.module_main_demo_add_birthday, R.string.module_main_demo_add_anniversary,
            R.string.module_main_demo_add_count_up_day, R.string.module_main_demo_add_period
        )) {
            // The titles are passed as the message, so a failure shows what the list held.
            assertTrue(titles.toString(), titles.contains(home.getString(seeded)))
        }
        // the list shows them: the first row's title is on the screen, and each row is one card tall, so more rows show
        val list = home.findViewById<androidx.recyclerview.widget.RecyclerView>(com.torvinor.remember.R.id.mRecyclerView)
        // More than one child means rows were laid out, not only loaded.
        assertTrue(list.childCount > 1)
        val firstRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(titles[0], firstRow.findViewById<TextView>(com.torvinor.remember.R.id.tvTitle).text.toString())
        // the first run is over: a second start seeds nothing more
        assertTrue(!Repositories.instance.getSettingsDao().loadAppShare().isFirstTimeInApp)
    }

    @Test
    fun withAGestureLockTheLauncherOpensTheLockScreenThatGoesBackHome() {
        // Storing a pattern before the splash starts is what sends it to the lock screen.
        Repositories.instance.getSettingsDao().editAppShare { gestureLock = "0,4,8" }

        val (splash, next) = AppStart.splash()

        assertEquals(LockSetAy::class.java.name, next.component!!.className)
        // false as the fallback means the extra must be present and true.
        assertTrue(next.getBooleanExtra("isBackHome", false))
        // The splash finishes on a later turn, so the looper runs until it does (5 s at most).
        AppStart.settle { splash.isFinishing }
        assertTrue(splash.isFinishing)
    }
}
