/*
 * Sets up startup data for the main screen through the view model. On the first run it saves five
 * demo day records and then clears the first-run flag in the app settings. On every call it posts
 * a loading state if the agreement is not yet accepted, and copies the home reminder preference
 * into showArchived. Each demo record gets a fresh UUID-based id, a date set with clearTime and
 * formatted by AppUtils.formatDate, and a random color_type.
 */
package app.main.actions

import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main.MainVM
import com.torvinor.repository.entity.dto.DayDTO
import app.util.AppUtils
import java.util.Calendar
import java.util.UUID
import core.utils.ext.clearTime

class InitDataTask(
    private val vm: MainVM
) {
    suspend operator fun invoke() {
        val settings = vm.settings

        val commonSp = settings.loadAppShare()

        // On first launch, add demo days
        if (commonSp.isFirstTimeInApp) {
            vm.dayApi.saveDay(DayDTO().apply {
                val dict = Calendar.getInstance()
                dict.clearTime()
                dict.add(Calendar.YEAR, 1)
                dict.set(Calendar.MONTH, 0)
                // With current year Y, adding one year and then setting month 0 and day 1 gives 1
                // January of Y+1. The title is Y+1 followed by the format_year2 string.
                dict.set(Calendar.DAY_OF_MONTH, 1)
                val newYear = dict[Calendar.YEAR]
                id = AppUtils.toIdString(UUID.randomUUID())
                title = newYear.toString() + AppData.context.getString(R.string.format_year2)
                target_time = AppUtils.formatDate(dict.time)
                // Math.random() is in [0, 1), so the product stays below 11 and truncation gives 0
                // to 10.
                color_type = (Math.random() * 11).toInt()
            })

            vm.dayApi.saveDay(DayDTO().apply {
                val dict = Calendar.getInstance()
                dict.clearTime()
                dict.set(Calendar.YEAR, 1993)
                // Calendar months are zero-based, so 1 is February.
                dict.set(Calendar.MONTH, 1)
                dict.set(Calendar.DAY_OF_MONTH, 1)

                id = AppUtils.toIdString(UUID.randomUUID())
                title = AppData.context.getString(R.string.module_main_demo_add_birthday)
                remark = AppData.context.getString(R.string.module_main_demo_add_birthday_remark)
                target_time = AppUtils.formatDate(dict.time)
                color_type = (Math.random() * 11).toInt()

                // Only the birthday and anniversary demos set recycle and recycle_num. The other
                // three keep DayDTO's defaults.
                recycle = 1
                recycle_num = 1
            })

            vm.dayApi.saveDay(DayDTO().apply {
                val dict = Calendar.getInstance()
                dict.clearTime()
                // Only the year moves, so the target is today's date one year ahead.
                dict.add(Calendar.YEAR, 1)

                id = AppUtils.toIdString(UUID.randomUUID())
                title = AppData.context.getString(R.string.module_main_demo_add_anniversary)
                target_time = AppUtils.formatDate(dict.time)
                color_type = (Math.random() * 11).toInt()

                recycle = 1
                recycle_num = 1
            })

            vm.dayApi.saveDay(DayDTO().apply {
                id = AppUtils.toIdString(UUID.randomUUID())
                title = AppData.context.getString(R.string.module_main_demo_add_count_up_day)
                val dict = Calendar.getInstance()
                dict.clearTime()
                dict.set(Calendar.YEAR, 2020)
                // Month 6 is July in Calendar's zero-based months.
                dict.set(Calendar.MONTH, 6)
                dict.set(Calendar.DAY_OF_MONTH, 19)
                target_time = AppUtils.formatDate(dict.time)
                color_type = (Math.random() * 11).toInt()
            })

            vm.dayApi.saveDay(DayDTO().apply {
                val dict = Calendar.getInstance()
                dict.clearTime()

                id = AppUtils.toIdString(UUID.randomUUID())
                title = AppData.context.getString(R.string.module_main_demo_add_period)
                target_time = AppUtils.formatDate(dict.time)
                // The same Calendar is advanced after target_time was formatted, so end_time falls
                // seven days after today.
                dict.add(Calendar.DAY_OF_MONTH, 7)
                end_time = AppUtils.formatDate(dict.time)
                color_type = (Math.random() * 11).toInt()
            })

            settings.editAppShare {
                isFirstTimeInApp = false
            }
        }

        // This runs on every call, not just the first.
        if (!settings.loadAppShare().isAgreeAgreement) {
            vm.isLoading.postValue(true)
        }

        // A null isHomeReminder falls back to false.
        vm.showArchived = vm.getAppSharePre().isHomeReminder ?: false
    }
}
