package app.ui.dev.click

import android.view.View
import com.torvinor.remember.ui.setting.dev.DevAy
import com.theartofdev.edmodo.cropper.CropImage
import kotlin.jvm.internal.Ref.BooleanRef

class DebouncedActionClickListener(
    @JvmField val view: View,
    @JvmField val running: BooleanRef,
    interval: Long,
    @JvmField val settingsPage: DevAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        CropImage.L(CropImage.a()) {
            // Ignore clicks while the previous one is still inside its 600 ms window
            if (running.element) return@L

            // running is set only after O2 returns; the guard above blocks repeats from then until
            // CropImage.u(600) returns.
            m.a.a.b.O2(settingsPage)
            running.element = true
            CropImage.u(600)
            running.element = false
        }
    }
}
