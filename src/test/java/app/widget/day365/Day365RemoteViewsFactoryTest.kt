/*
 * Builds the 365-day widget's remote views factory and checks its grid. There are 12 rows of 31
 * slots, one slot per possible day, and each slot past a month's length has its dot hidden.
 */
package app.widget.day365

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Day365RemoteViewsFactoryTest {

    @Test
    fun laysTheYearOutAsTwelveRowsOf31DotsAndHidesTheDaysAMonthLacks() {
        val context = RuntimeEnvironment.getApplication()
        val factory = Day365RemoteViewsFactory(context, Intent())
        factory.onCreate()
        // 12 × 31 = 372 slots, whatever the year's length.
        assertEquals(372, factory.count)
        // A position past the last slot gives null rather than throwing.
        assertNull(factory.getViewAt(372))

        val parent = FrameLayout(context)
        // Each RemoteViews is applied into a real view under a plain parent, so that the dot's
        // visibility can be read.
        fun dot(position: Int) = factory.getViewAt(position)!!.apply(context, parent).findViewById<ImageView>(R.id.ivDot)!!
        assertEquals(View.VISIBLE, dot(0).visibility) // January 1
        // 31 + 29 = 60 is index 29 in the second row. INVISIBLE keeps the cell's space, so the
        // columns of later rows stay aligned.
        assertEquals(View.INVISIBLE, dot(31 + 29).visibility) // February 30
        // 11 × 31 + 30 = 371, the very last slot.
        assertEquals(View.VISIBLE, dot(11 * 31 + 30).visibility) // December 31
    }
}
