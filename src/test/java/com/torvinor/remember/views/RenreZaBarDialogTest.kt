/*
 * Checks that a RenreZaBarDialog shown over a RenreZaBarAy and dismissed before its delayed first
 * fill is not left registered with EventBus. The main looper is idled once so the dialog is really
 * shown. It is then advanced past the delay after dismissal, so any late work has run before the
 * check.
 */
package com.torvinor.remember.views

import android.os.Looper
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RenreZaBarDialogTest {

    @Test
    fun aDialogClosedBeforeItsFirstFillNeitherFillsNorListensAfterwards() {
        val activity = Robolectric.buildActivity(RenreZaBarAy::class.java).setup().get()
        val dialog = RenreZaBarDialog()
        dialog.showInActivity(activity)
        shadowOf(Looper.getMainLooper()).idle()

        dialog.dismiss()
        // past the 200 ms after which the bars are first filled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        // The dialog object itself is the subscriber checked, so a registration made by a late
        // fill would make this true.
        assertFalse(EventBus.getDefault().isRegistered(dialog))
    }
}
