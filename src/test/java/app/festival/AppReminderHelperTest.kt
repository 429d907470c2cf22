/*
 * Checks that scheduling a reminder for a day with reminders three days in advance leaves the
 * day's end date on its target date. A VIP user is saved in the process-wide UserSession for the
 * test, and is logged out afterwards so the next test doesn't start signed in.
 */
package app.festival

import app.calendar.events.resolveData
import app.main.UserSession
import app.util.AppUtils
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.torvinor.repository.entity.vo.DayVO
import core.utils.ext.clearTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AppReminderHelperTest {

    @After
    fun logOut() {
        UserSession.logout()
    }

    @Test
    fun anEarlyReminderLeavesTheDaysOwnDateAsItWas() {
        // reminders are for VIP users
        UserSession.saveUser(UserInfoDTO(id = "reminded", vip = UserInfoDTO.VipDTO(valid = true)))
        // The time of day is cleared, so the date compared at the end is exactly the one formatted
        // into target_time.
        val target = Calendar.getInstance().apply { clearTime(); add(Calendar.DATE, 3) }
        // reminded on the day and, with mode 1, once more three days before it: today
        val entity = DayDTO(id = "exam", title = "Exam", target_time = AppUtils.formatDate(target.time), isremind = true, advanced_days = 3, reminder_mode = 1)
        val day = DayVO(entity).also { it.resolveData() }

        AppReminderHelper.scheduleReminder(day)

        // The early reminder is worked out from this date, yet endDate must still be the target
        // and not three days earlier.
        assertEquals(target.time, day.endDate.time)
    }
}
