package app.ui.dev.click

import android.view.View
import com.torvinor.remember.ui.setting.dev.DevAy
import com.theartofdev.edmodo.cropper.CropImage
import kotlin.jvm.internal.Ref.BooleanRef

class ResetCountersClickListener(
    @JvmField val view: View,
    @JvmField val running: BooleanRef,
    interval: Long,
    @JvmField val settingsPage: DevAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        CropImage.L(CropImage.a()) {
            // Ignore clicks while the previous one is still inside its 600 ms window
            if (running.element) return@L

            (settingsPage.tagBox.value as o.a.b).n()
            (settingsPage.relationDayTagBox.value as o.a.b).n()

            // Only tagBox and relationDayTagBox are touched, unlike the database clear, and no
            // Snackbar confirms the reset.
            running.element = true
            CropImage.u(600)
            running.element = false
        }
    }
}
