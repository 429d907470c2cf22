/*
 * Checks in Robolectric that choosing the discover item on Main2Ay's bottom navigation adds and
 * shows its second fragment, a DiscoverFt, while the first fragment becomes hidden.
 */
package com.torvinor.remember.ui.main2

import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main2.discover.DiscoverFt
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Main2AyTest {

    @Test
    fun aTabOfTheBottomBarShowsItsPageAndHidesTheFirst() {
        val ay = Robolectric.buildActivity(Main2Ay::class.java).setup().get()
        ay.findViewById<BottomNavigationView>(R.id.mBottomNavigation).selectedItemId = R.id.bottom_nav_discover
        // Setting selectedItemId only starts the switch, and idling the main looper runs the work
        // it posted, so the fragment states read below reflect the new tab.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ay.fragments[1] is DiscoverFt)
        assertTrue(ay.fragments[1].isAdded)
        assertFalse(ay.fragments[1].isHidden)
        assertTrue(ay.fragments[0].isHidden)
    }
}
