package app.ui.dev.click

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.torvinor.remember.ui.setting.dev.DevAy
import io.objectbox.Box
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClearDatabaseClickListener(
    @JvmField val view: View,
    @JvmField val running: BooleanRef,
    interval: Long,
    @JvmField val settingsPage: DevAy,
) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            // Ignore clicks while the previous one is still inside its 600 ms window
            if (running.element) return@launch

            (settingsPage.dayBox.value as Box<*>).removeAll()
            (settingsPage.tagBox.value as Box<*>).removeAll()
            (settingsPage.relationDayTagBox.value as Box<*>).removeAll()
            (settingsPage.deleteTaskBox.value as Box<*>).removeAll()
            (settingsPage.relationDayWidgetBox.value as Box<*>).removeAll()

            // Shown only after all five removeAll() calls above return; an exception from any of them
            // skips the message.
            Snackbar.make(settingsPage.contentView, "清除数据库成功", Snackbar.LENGTH_SHORT).show()
            // running brackets delay(600), so a click whose block starts between these two
            // assignments returns at the guard above.
            running.element = true
            delay(600)
            running.element = false
        }
    }
}
