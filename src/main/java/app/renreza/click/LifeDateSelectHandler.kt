/*
 * Handles a picked birth date. A date whose time is after the current moment, once setEndOfDay has
 * adjusted it, is rejected. Any other date is saved with its lunar flag, passed to the view model,
 * and followed by a screen refresh and a broadcast to the home-screen widget. SetBirthdayAction is
 * the edit applied to the stored RenreZaBarDTO.
 */
package app.renreza.click

import android.content.ComponentName
import android.content.Intent
import com.google.android.material.snackbar.Snackbar
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import com.torvinor.remember.widgets.life.RenreZaBarWidget
import com.torvinor.repository.entity.dto.RenreZaBarDTO
import java.util.Calendar
import java.util.Date
import app.util.AppUtils
import core.utils.ext.setEndOfDay
import lib.util.ext.showStyled

class LifeDateSelectHandler(
    private val activity: RenreZaBarAy,
    private val isLunar: Boolean
) : (Calendar) -> Unit {

    override fun invoke(calendar: Calendar) {

        calendar.setEndOfDay()

        // A date after the current moment shows a short snackbar and returns before anything is
        // saved, refreshed or broadcast.
        if (calendar.time > Date()) {
            val snackbar = Snackbar.make(
                activity.contentView,
                R.string.module_time_processbar_lifetime_date_pass_now,
                Snackbar.LENGTH_SHORT
            )
            snackbar.showStyled()
            return
        }

        // The birthday is saved through SetBirthdayAction, then the same date, formatted the same
        // way, goes to the view model.
        activity.settings.editRenreZaBar(SetBirthdayAction(calendar, isLunar))
        activity.viewModel.updateUserInfo(AppUtils.formatDate(calendar.time), isLunar)

        activity.updateInfo()
        activity.updateProgress()

        // 发送通知给桌面
        val it = Intent()
        it.action = "com.torvinor.widget.UPDATE_BY_COUNT_DOWN"
        // 接收广播的组件
        it.component = ComponentName(activity, RenreZaBarWidget::class.java)
        // The explicit component limits the update broadcast to the RenreZaBarWidget receiver.
        activity.sendBroadcast(it)
    }

    class SetBirthdayAction(
        private val calendar: Calendar,
        private val isLunar: Boolean
    ) : (RenreZaBarDTO) -> Unit {

        /**
         * Writes the date, formatted by AppUtils.formatDate, and the lunar flag onto the DTO it is
         * given.
         */
        override fun invoke(receiver: RenreZaBarDTO) {
            val time = calendar.time
            receiver.birthday = AppUtils.formatDate(time)
            receiver.isLunar = isLunar
        }
    }
}
