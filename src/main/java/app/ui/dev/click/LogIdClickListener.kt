package app.ui.dev.click

import android.view.View
import com.torvinor.remember.ui.setting.dev.DevAy
import com.theartofdev.edmodo.cropper.CropImage
import app.calendar.CalendarHelper
import kotlin.jvm.internal.Ref.BooleanRef

class LogIdClickListener(
    @JvmField val view: View,
    @JvmField val running: BooleanRef,
    interval: Long,
    @JvmField val settingsPage: DevAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        CropImage.L(CropImage.a()) {
            // Ignore clicks while the previous one is still inside its 600 ms window
            if (running.element) return@L

            // findOrCreateCalendarId runs only inside the lambda handed to D2; its result goes to
            // d.m.a.e.a prefixed with "id = ".
            m.a.a.b.D2(settingsPage) {
                d.m.a.e.a("id = " + CalendarHelper.findOrCreateCalendarId(settingsPage))
            }
            running.element = true
            CropImage.u(600)
            running.element = false
        }
    }
}
