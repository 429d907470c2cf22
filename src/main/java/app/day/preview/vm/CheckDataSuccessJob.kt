package app.day.preview.vm

import app.calendar.events.resolveData
import app.festival.AppReminderHelper
import app.util.AppUtils
import com.torvinor.center.AppData
import com.torvinor.remember.ui.discover.list.DayModifyVm
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kit.android.ext.notifyDayChanged

/**
 * Post-save side effects. The day notification, widgets and home list are always refreshed.
 * If any reminder-relevant field differs from the old copy:
 *
 * - If the day is active (isremind && !isdelete && !isarchived)
 *   → set its reminder (when reminders are enabled) and sync it.
 * - Otherwise → cancel its reminder.
 *
 * In both cases the old copy's calendar events are removed first.
 */
suspend fun DayModifyVm.checkDataSuccessJob() {
    val entity = dayVO.entity
    val ctx = AppData.context
    ctx.notifyDayChanged()
    // Runs on the IO dispatcher, after the notification, widgets and home list are refreshed.
    withContext(Dispatchers.IO) {
        // Only these fields are compared; a change elsewhere skips both reminder and sync.
        if (entity.isremind != oldDayDTO.isremind
            || entity.recycle != oldDayDTO.recycle
            || entity.recycle_num != oldDayDTO.recycle_num
            || entity.advanced_days != oldDayDTO.advanced_days
            || entity.reminder_mode != oldDayDTO.reminder_mode
            || entity.target_time != oldDayDTO.target_time
            || entity.remark != oldDayDTO.remark
            || entity.title != oldDayDTO.title
            || entity.islunar != oldDayDTO.islunar
            || entity.reminder_time != oldDayDTO.reminder_time
            || entity.recycle_end_num != oldDayDTO.recycle_end_num
            || entity.recycle_end_date != oldDayDTO.recycle_end_date
            || entity.reminder_special != oldDayDTO.reminder_special
        ) {
            // Comparing with true means a null isremind counts as not reminding.
            if (entity.isremind == true && !entity.isdelete && !entity.isarchived) {
                if (AppReminderHelper.isReminderEnabled()) {
                    // The reminder uses a fresh DayVO around entity, passed through resolveData
                    // first.
                    val vo = DayVO(entity)
                    vo.resolveData()
                    AppReminderHelper.scheduleReminder(vo)
                }
                AppUtils.onDayRemoved(oldDayDTO)
                AppUtils.syncDay(entity)
            } else {
                // Deleted, archived or non-reminding days lose their reminder and are not synced.
                AppReminderHelper.cancelReminder(entity)
                AppUtils.onDayRemoved(oldDayDTO)
            }
        }
    }
}
