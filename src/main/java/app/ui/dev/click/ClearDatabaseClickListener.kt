package app.ui.dev.click

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.torvinor.remember.ui.setting.dev.DevAy
import com.theartofdev.edmodo.cropper.CropImage
import kotlin.jvm.internal.Ref.BooleanRef

class ClearDatabaseClickListener(
    @JvmField val view: View,
    @JvmField val running: BooleanRef,
    interval: Long,
    @JvmField val settingsPage: DevAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        CropImage.L(CropImage.a()) {
            // Ignore clicks while the previous one is still inside its 600 ms window
            if (running.element) return@L

            (settingsPage.dayBox.value as o.a.b).n()
            (settingsPage.tagBox.value as o.a.b).n()
            (settingsPage.relationDayTagBox.value as o.a.b).n()
            (settingsPage.deleteTaskBox.value as o.a.b).n()
            (settingsPage.relationDayWidgetBox.value as o.a.b).n()

            // Shown only after all five n() calls above return; an exception from any of them
            // skips the message.
            Snackbar.make(settingsPage.contentView, "清除数据库成功", Snackbar.LENGTH_SHORT).show()
            // running brackets CropImage.u(600), so a click whose block starts between these two
            // assignments returns at the guard above.
            running.element = true
            CropImage.u(600)
            running.element = false
        }
    }
}
