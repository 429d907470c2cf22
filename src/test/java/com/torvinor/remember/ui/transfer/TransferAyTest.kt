/*
 * Checks that TransferAy starts each Activity named in its activityList extra, in order, and then
 * finishes. The one activityExtras string must be handed on to DayPreviewAy as its entity extra.
 * With no activityExtras at all, both pages must still start. The started intents are drained from
 * the shadow and reversed to restore the order they were started in.
 */
package com.torvinor.remember.ui.transfer

import android.content.Intent
import android.os.Looper
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.ui.main.MainAy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TransferAyTest {

    @Test
    fun rebuildsTheMainPageWithTheDayPreviewOnTopAndCloses() {
        // Two class names but only one extra, and the check below expects that extra on the second
        // class, DayPreviewAy.
        val intent = Intent(RuntimeEnvironment.getApplication(), TransferAy::class.java)
            .putStringArrayListExtra("activityList", arrayListOf(MainAy::class.java.name, DayPreviewAy::class.java.name))
            .putStringArrayListExtra("activityExtras", arrayListOf("{\"title\":\"Exam\"}"))
        val ay = Robolectric.buildActivity(TransferAy::class.java, intent).setup().get()
        // Runs posted work so every start has been recorded before they are drained.
        shadowOf(Looper.getMainLooper()).idle()

        // Robolectric hands the started activities back latest first
        val started = generateSequence { shadowOf(ay).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(MainAy::class.java.name, DayPreviewAy::class.java.name), started.map { it.component!!.className })
        // Only the second intent is checked for entity, which must be the activityExtras string
        // unchanged.
        assertEquals("{\"title\":\"Exam\"}", started[1].getStringExtra("entity"))
        // isFinishing shows the page closed itself after starting the others.
        assertTrue(ay.isFinishing)
    }

    @Test
    fun aListWithoutExtrasStillOpensBothPagesAndCloses() {
        // The same two classes with no activityExtras, so the page must work without that list.
        val intent = Intent(RuntimeEnvironment.getApplication(), TransferAy::class.java)
            .putStringArrayListExtra("activityList", arrayListOf(MainAy::class.java.name, DayPreviewAy::class.java.name))
        val ay = Robolectric.buildActivity(TransferAy::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // generateSequence stops at the first null, so this takes every recorded start.
        val started = generateSequence { shadowOf(ay).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(MainAy::class.java.name, DayPreviewAy::class.java.name), started.map { it.component!!.className })
        assertTrue(ay.isFinishing)
    }
}
