package app.ui.dev.click

import android.view.View
import com.torvinor.remember.ui.setting.dev.DevAy
import com.theartofdev.edmodo.cropper.CropImage
import app.calendar.CalendarHelper
import kotlin.jvm.internal.Ref.BooleanRef

class FirstDevActionClickListener(
    @JvmField val view: View,
    @JvmField val running: BooleanRef,
    interval: Long,
    @JvmField val settingsPage: DevAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        CropImage.L(CropImage.a()) {
            // Ignore clicks while the previous one is still inside its 600 ms window
            if (running.element) return@L

            // listCalendars sits in the lambda handed to D2, so whether and when it runs depends
            // on D2; running is set once D2 returns.
            m.a.a.b.D2(settingsPage) {
                CalendarHelper.listCalendars(settingsPage)
            }
            running.element = true
            CropImage.u(600)
            running.element = false
        }
    }
}
