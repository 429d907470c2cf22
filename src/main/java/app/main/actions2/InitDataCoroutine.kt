/*
 * On the first launch, saves five demo days through the day repository, then clears the
 * first-launch flag. Each demo day gets a fresh UUID id, a date truncated by clearTime and
 * formatted by AppUtils.formatDate, and a random color type. Whether or not seeding ran, it posts
 * true to loadingState when the agreement is not yet accepted, and copies the home-reminder
 * setting into isPersonal.
 */
package app.main.actions2

import core.utils.ext.clearTime
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main3.Main3VM
import com.torvinor.repository.entity.dto.DayDTO
import java.util.Calendar
import java.util.UUID
import app.util.AppUtils

suspend fun Main3VM.initData() {
    // On the first launch, seed a set of demo days
    if (appConfig.loadAppShare().isFirstTimeInApp) {
        run {
            // run returns the block's last expression, so the trailing this is what gets saved.
            getDayRepository().saveDay(DayDTO().run {
                val cal = Calendar.getInstance()
                cal.clearTime()
                // Moves to the first of January of the following year: for any date in year Y this
                // gives 1 January of Y+1.
                cal.add(Calendar.YEAR, 1)
                cal.set(Calendar.MONTH, 0)
                cal.set(Calendar.DAY_OF_MONTH, 1)
                val year = cal.get(Calendar.YEAR)
                id = AppUtils.toIdString(UUID.randomUUID())
                // The title is the year number followed by the format_year2 string.
                title = year.toString() + AppData.context
                    .getString(R.string.format_year2)
                target_time = AppUtils.formatDate(cal.time)
                // Math.random() lies in [0, 1), so the color type is 0 to 10; for example, 0.97
                // gives 10.67, which truncates to 10.
                color_type = (Math.random() * 11).toInt()
                this
            })
            getDayRepository().saveDay(DayDTO().also {
                val cal = Calendar.getInstance()
                cal.clearTime()

                cal.set(Calendar.YEAR, 1993)
                // Calendar months are zero-based, so MONTH 1 here is February.
                cal.set(Calendar.MONTH, 1)
                cal.set(Calendar.DAY_OF_MONTH, 1)
                it.id = AppUtils.toIdString(UUID.randomUUID())
                it.title = AppData.context
                    .getString(R.string.module_main_demo_add_birthday)
                it.remark = AppData.context
                    .getString(R.string.module_main_demo_add_birthday_remark)
                it.target_time = AppUtils.formatDate(cal.time)
                it.color_type = (Math.random() * 11).toInt()
                it.recycle = 1
                it.recycle_num = 1
            })
            getDayRepository().saveDay(DayDTO().also {
                val cal = Calendar.getInstance()
                cal.clearTime()
                // The anniversary demo targets the same day one year from today.
                cal.add(Calendar.YEAR, 1)
                it.id = AppUtils.toIdString(UUID.randomUUID())
                it.title = AppData.context
                    .getString(R.string.module_main_demo_add_anniversary)
                it.target_time = AppUtils.formatDate(cal.time)
                it.color_type = (Math.random() * 11).toInt()
                it.recycle = 1
                it.recycle_num = 1
            })
            getDayRepository().saveDay(DayDTO().also {
                it.id = AppUtils.toIdString(UUID.randomUUID())
                it.title = AppData.context
                    .getString(R.string.module_main_demo_add_count_up_day)
                val cal = Calendar.getInstance()
                cal.clearTime()
                cal.set(Calendar.YEAR, 2020)
                // With zero-based months, 6 is July.
                cal.set(Calendar.MONTH, 6)
                cal.set(Calendar.DAY_OF_MONTH, 19)
                it.target_time = AppUtils.formatDate(cal.time)
                it.color_type = (Math.random() * 11).toInt()
            })
            getDayRepository().saveDay(DayDTO().also {
                val cal = Calendar.getInstance()
                cal.clearTime()
                it.id = AppUtils.toIdString(UUID.randomUUID())
                it.title = AppData.context
                    .getString(R.string.module_main_demo_add_period)
                it.target_time = AppUtils.formatDate(cal.time)
                // The period runs one week: end_time is seven days after target_time, which is
                // today.
                cal.add(Calendar.DAY_OF_MONTH, 7)
                it.end_time = AppUtils.formatDate(cal.time)
                it.color_type = (Math.random() * 11).toInt()
            })
        }
        // The flag is cleared only after all five saves return, so an exception in any save leaves
        // it set and seeding runs again on the next call.
        appConfig.editAppShare {
            isFirstTimeInApp = false
        }

    }
    if (!appConfig.loadAppShare().isAgreeAgreement)
        loadingState.postValue(true)
    // A null isHomeReminder counts as false.
    isPersonal = config.isHomeReminder ?: false


}
