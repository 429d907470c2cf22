/*
 * Styles a TextView as the accented save button. Its click handler copies the form's text fields
 * and switches into the view model's DayDTO, fills defaults for empty values, and then runs
 * SubmitDayAction. When reminders are on and the preferences enable calendar reminders, saving
 * waits for AppUtils.requestCalendarPermission to call back. A local busy flag captured by the
 * lambda drops clicks for 600 ms after each one.
 */
package app.day.modify.listener

import android.graphics.Color
import android.os.Build
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.util.AppUtils
import app.main.UserSession
import com.torvinor.center.views.MDInputView
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.modify.DayModifyAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.torvinor.remember.R as RememberR
import common.ktx.view.dp2px

class SaveButtonInitializer(
    private val dayModify: DayModifyAy
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // View.foreground exists only from API 23, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 23) {
            view.foreground = null
        }
        view.textSize = 14f
        view.text = dayModify.getString(R.string.module_day_modify_save)
        view.setPadding(view.context.dp2px(12f), 0, view.context.dp2px(12f), 0)
        view.setTextColor(Color.WHITE)
        view.setBackgroundResource(R.drawable.btn_bg_accent)
        var busy = false
        view.setOnClickListener {
            MainScope().launch {
                if (busy) {
                    return@launch
                }
                // This entity receives every field below before it is handed to SubmitDayAction.
                val dayDto = dayModify.viewModel.dayVO.entity
                dayDto.title = dayModify.findViewById<MDInputView>(RememberR.id.itemTitle).text.trim().toString()
                dayDto.uid = UserSession.currentUserId()
                dayDto.remark = dayModify.findViewById<MDInputView>(RememberR.id.itemRemark).text.trim().toString()
                val swStartLunar = dayModify.findViewById<SwitchCompat>(RememberR.id.switchStartLunar)
                dayDto.islunar = swStartLunar.isChecked
                val swShowNotification = dayModify.findViewById<SwitchCompat>(RememberR.id.switchNotificationShow)
                dayDto.show_notification = swShowNotification.isChecked
                val switchHideDay = dayModify.findViewById<SwitchCompat>(RememberR.id.switchHideDayOnDesktop)
                dayDto.hide_desktop = switchHideDay.isChecked
                // A null repeat count falls back to 1, null advance days to 0, and a null or blank
                // reminder time to 08:00, so these three fields are always set when saving.
                if (dayDto.recycle_num == null) {
                    dayDto.recycle_num = 1
                }
                val switchReminder = dayModify.findViewById<SwitchCompat>(RememberR.id.switchReminder)
                dayDto.isremind = switchReminder.isChecked
                if (dayDto.advanced_days == null) {
                    dayDto.advanced_days = 0
                }
                if (dayDto.reminder_time.isNullOrBlank()) {
                    dayDto.reminder_time = "08:00"
                }
                val performSave = SubmitDayAction(dayModify, dayDto)
                // Only an explicit true passes here; a null isremind or openCalendarReminder saves
                // without asking for permission.
                if (dayDto.isremind == true && dayModify.viewModel.sharePreDTO.openCalendarReminder == true) {
                    AppUtils.requestCalendarPermission(dayModify) {
                        performSave()
                    }
                } else {
                    performSave()
                }
                busy = true
                delay(600L)
                busy = false
            }
        }
    }
}
