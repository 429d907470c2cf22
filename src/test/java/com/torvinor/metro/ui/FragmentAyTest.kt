/*
 * Checks that FragmentAy shows the fragment handed to it through a static field inside
 * single_fragment_container, and clears that field when it is destroyed.
 */
package com.torvinor.metro.ui

import androidx.fragment.app.Fragment
import com.torvinor.metro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentAyTest {

    @Test
    fun hostsTheHandedFragmentInItsContainerAndForgetsItOnDestroy() {
        val fragment = Fragment()
        // The fragment must be placed in the static field before the activity is built, since the
        // activity picks it up from there.
        FragmentAy.fragment = fragment
        val controller = Robolectric.buildActivity(FragmentAy::class.java)
        // The theme is set on the not-yet-created activity, so an AppCompat theme is in place when
        // onCreate runs during setup.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()

        assertSame(fragment, activity.supportFragmentManager.findFragmentById(R.id.single_fragment_container))
        assertEquals(R.id.single_fragment_container, fragment.id)

        controller.destroy()
        // After destroy, the static field no longer holds the fragment.
        assertNull(FragmentAy.fragment)
    }
}
