/*
 * Tests LockSetAy's pattern lock in Robolectric by drawing on its PatternLockView with made-up
 * touch events. Mode 0 sets a pattern: it must be drawn twice, the result becomes RESULT_OK, and
 * the pattern is stored as gestureLock in the app settings. Mode 2 checks a drawing against the
 * stored pattern and finishes with RESULT_OK only on a match. Each test first clears gestureLock
 * and fingerLock, so no lock from earlier tests is in place.
 */
package com.torvinor.remember.ui.security.lockset

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import app.repository.Repositories
import com.andrognito.patternlockview.PatternLockView
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockSetAyTest {

    /**
     * The mode extra selects what the screen does; the tests use 0 to set a pattern and 2 to check
     * one.
     */
    private fun open(mode: Int): LockSetAy =
        Robolectric.buildActivity(LockSetAy::class.java, Intent().putExtra("mode", mode)).setup().get()

    /** Draws through the dots of the 3 x 3 grid at [cells] (row * 3 + column) on a 300 px square. */
    private fun draw(activity: LockSetAy, vararg cells: Int) {
        val view = activity.findViewById<PatternLockView>(R.id.lockView)
        // Lays the view out by hand at 300 by 300 px, so each cell is 100 px and its center is
        // known.
        view.layout(0, 0, 300, 300)
        val now = SystemClock.uptimeMillis()
        cells.forEachIndexed { i, cell ->
            val x = cell % 3 * 100 + 50f
            val y = cell / 3 * 100 + 50f
            // The first cell is ACTION_DOWN and the rest are moves. All events share one
            // timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
        }
        // ACTION_UP ends the pattern; its position at the corner is not used as a dot.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun aPatternDrawnTwiceIsSavedAndThenRequiredByTheCheck() {
        val settings = Repositories.instance.getSettingsDao()
        settings.editAppShare { gestureLock = ""; fingerLock = false }

        val set = open(0)
        draw(set, 0, 1) // fewer than 4 dots are refused
        draw(set, 0, 1, 2, 5)
        draw(set, 0, 1, 2, 5)
        assertEquals(Activity.RESULT_OK, shadowOf(set).resultCode)
        val saved = settings.loadAppShare().gestureLock
        // The stored value is only checked for being non-blank, not compared with the drawing.
        assertFalse(saved.isNullOrBlank())

        val check = open(2)
        draw(check, 0, 3, 6, 7)
        // A pattern that differs from the saved one leaves the check screen open.
        assertFalse(check.isFinishing)
        draw(check, 0, 1, 2, 5)
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)
        assertTrue(check.isFinishing)
    }

    @Test
    fun afterLeavingAndComingBackOneDrawingStillAsksForTheConfirmingOne() {
        val settings = Repositories.instance.getSettingsDao()
        settings.editAppShare { gestureLock = ""; fingerLock = false }

        val controller = Robolectric.buildActivity(LockSetAy::class.java, Intent().putExtra("mode", 0)).setup()
        // A pause and resume before any drawing, to check that the first drawing still leads to
        // the confirm prompt.
        controller.pause().resume()
        val ay = controller.get()
        draw(ay, 0, 1, 2, 5)
        // The tip text is compared with the localized confirm string.
        assertEquals(ay.getString(R.string.module_security_gesture_lock_set_confirm), ay.findViewById<TextView>(R.id.tvTip).text.toString())
    }
}
