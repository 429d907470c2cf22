/*
 * Opens the app reminder-way single-choice dialog on click and hands picks to
 * AppRemindWaySelectListener. The caller's BooleanRef serves as a busy flag, so clicks within 600
 * ms of a shown dialog are ignored.
 */
package app.setting.reminder.callback

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.notification.ReminderSettingAy
import com.torvinor.repository.entity.dto.AppSharePreDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showSingleChoiceDialog

class ReminderWayClickListener(
    private val clickedView: View,
    private val busyFlag: Ref.BooleanRef,
    delayMs: Long,
    private val wayItems: ArrayList<String>,
    private val settingAy: ReminderSettingAy,
    appSharePre: AppSharePreDTO)
    :View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            // The flag is checked inside the coroutine. A click during the 600 ms window returns
            // without opening a second dialog.
            if(busyFlag.element) return@launch
            settingAy.repository.loadAppShare().appRemindWay.let {
                // Preselects the stored way, or index 1 when appRemindWay is null.
                settingAy.showSingleChoiceDialog(settingAy.getString(R.string.module_reminder_app_way),
                    wayItems,
                    it?:1,
                    AppRemindWaySelectListener(settingAy, wayItems)
                )
            }
            // Ignore further clicks for a fixed 600 ms
            busyFlag.element = true
            // delay suspends the coroutine without blocking the main thread, and the flag is
            // cleared once it resumes.
            delay(600L)
            busyFlag.element = false
        }
    }
}
