/*
 * Builds a holiday settings screen whose switches, list dialogs and time picker read from and
 * write to the app-wide settings object held by the settings DAO. Each control starts from the
 * stored value, writes the user's choice back through sharePre.editAppShare, updates its own label
 * and then either posts a RefreshTask after a delay or calls refreshNotification. The reminder
 * rows depend on one flag, so refreshReminderSection re-reads the settings after every reminder
 * change and shows or hides the day and time rows to match. Choosing the notification count
 * requires UserSession.isVip; other users are sent to the "/user/vip" route instead.
 */
package com.torvinor.remember.ui.setting.festival

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import app.main.UserSession
import app.repository.Repositories
import app.repository.dao.SettingsDao
import kit.android.ext.refreshNotification
import ui.setting.festival.share.AdvancedDaysPickerListener
import ui.setting.festival.share.CoverColorPickerListener
import ui.setting.festival.share.SetHolidayRemindAction
import ui.setting.festival.share.SetShowFestivalCoverAction
import ui.setting.festival.share.SetShowFestivalEmojiAction
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.torvinor.ui.ktx.click
import kotlinx.android.synthetic.main.activity_festival_setting.*
import app.util.AppUtils
import unnamed.RefreshTask
import app.ktx.gone
import app.ktx.visible
import app.ui.dialog.showSingleChoiceDialog
import app.ui.dialog.showConfirmDialog
import common.ui.ktx.setupToolBar

@Station(path = "/setting/festival")
class FestivalSettingAy : BaseViewActivity() {
    /**
     * The DAO is fetched on the first read of sharePre, which delegates to this lazy, not when the
     * activity is constructed.
     */
    private val dataLazy = lazy { Repositories.instance.getSettingsDao() }
    override fun getLayoutResID(): Int = R.layout.activity_festival_setting

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(this, getString(R.string.module_setting_holiday_setting))
        // A null flag counts as off because only an exact true checks the switch.
        switchShowFestivalCover.isChecked = sharePre.loadAppShare().showFestivalCover == true
        switchShowFestivalCover.setOnCheckedChangeListener { _, z ->
            sharePre.editAppShare(SetShowFestivalCoverAction(z))
            // A new Handler posts the refresh task 500 ms after the preference is saved.
            Handler().postDelayed(RefreshTask.ACTION_6, 500)
        }
        switchShowFestivalEmoji.isChecked = sharePre.loadAppShare().showFestivalEmoji == true
        switchShowFestivalEmoji.setOnCheckedChangeListener { _, z ->
            sharePre.editAppShare(SetShowFestivalEmojiAction(z))
            Handler().postDelayed(RefreshTask.ACTION_7, 500)
        }
        val holidayNone = getString(R.string.module_setting_show_festival_none)
        updateHolidayNumText(sharePre.loadAppShare().showRecentHolidayNum ?: 0)
        linHolidayNum.click {
            val numList = ArrayList<String>().apply {
                // The range 0..67 gives 68 entries, and entry 0 is the "none" label, so a dialog
                // position equals the count that gets stored.
                for (i in 0..67) if(i==0)add(holidayNone) else add(i.toString())
            }
            AppUtils.showListDialog(this@FestivalSettingAy,getString(R.string.module_setting_show_recent_holiday_num_tip),numList,{ _, which, _ ->
                sharePre.editAppShare { showRecentHolidayNum = which }
                updateHolidayNumText(which)
                Handler().postDelayed(RefreshTask.ACTION_8,300)
            })
        }

        val notificationNone = getString(R.string.module_setting_show_festival_none)
        updateNotifyNumText(sharePre.loadAppShare().showRecentHolidayOnNotificationNum ?: 0)
        linHolidayOnNotificationNum.click {
            // Non-VIP users are routed to the VIP page, and no dialog or save takes place.
            if(!UserSession.isVip()){
                Metro.with(linHolidayOnNotificationNum).path("/user/vip").go()
            } else {
                val notificationList = ArrayList<String>().apply {
                    // The range 0..6 gives seven entries, so up to six holidays can be chosen, and
                    // position 0 means none.
                    for (i in 0..6) if(i==0)add(notificationNone) else add(i.toString())
                }
                AppUtils.showListDialog(this@FestivalSettingAy,getString(R.string.module_setting_show_recent_holiday_on_notification_num_tip),notificationList,{ _, which, _ ->
                    sharePre.editAppShare { showRecentHolidayOnNotificationNum = which }
                    updateNotifyNumText(which)
                    // This choice refreshes the notification right away, while the other controls
                    // post a delayed RefreshTask.
                    refreshNotification()
                })
            }
        }
        tvFestivalHide.click { Metro.with(this@FestivalSettingAy).path("/day/festival/hide").go() }
        // 节日封面颜色
        val colorList = arrayListOf(getString(R.string.module_holiday_cover_color_random),
                                    getString(R.string.module_holiday_cover_color_transparent))
        // The stored colour is used as an index into the two labels, and null falls back to index
        // 0, the random label.
        tvHolidayCoverColorValue.text = colorList[sharePre.loadAppShare().holidayCoverColor ?: 0]
        linHolidayCoverColor.click {
            val current = sharePre.loadAppShare().holidayCoverColor ?: 0
            // The stored index is passed so the dialog opens with the current choice selected, and
            // the picked value is handled by CoverColorPickerListener.
            this@FestivalSettingAy.showSingleChoiceDialog(getString(R.string.module_holiday_cover_color), colorList, current, CoverColorPickerListener(this@FestivalSettingAy, colorList))
        }
        // 初始化提醒状态
        refreshReminderSection()
        // 提醒 tips
        tvReminder.click {
            showConfirmDialog(message = getString(R.string.module_holiday_reminder_tips), negativeText = null)
        }
        // 提醒开关
        switchReminder.setOnCheckedChangeListener { _, b ->
            sharePre.editAppShare(SetHolidayRemindAction(b))
            // The settings are re-read so the day and time rows appear or disappear to match the
            // new switch state.
            refreshReminderSection()
            Handler().postDelayed(RefreshTask.ACTION_9, 300)
        }
        // 提前天数
        linDayInAdvance.click {
            val sp = sharePre.loadAppShare()
            val dayNone = getString(R.string.module_setting_reminder_day_in_advance_today)
            val dayTitle = getString(R.string.module_setting_reminder_day_in_advance)
            val status = ArrayList<String>().apply {
                // There are 366 entries, from 0 to 365, and position 0 shows the "today" label
                // instead of a number.
                for (i in 0..365) if (i == 0) add(dayNone) else add(i.toString())
            }
            AppUtils.showListDialog(this@FestivalSettingAy, dayTitle, status, AdvancedDaysPickerListener(this@FestivalSettingAy, dayNone, sp))
        }
        // 提醒时间
        linRemindTime.click {
            // With nothing stored, "08:00" is split into "08" and "00", which become hour 8 and
            // minute 0 for the picker.
            val remindTime = (sharePre.loadAppShare().holidayReminderTime ?: "08:00").split(":")
            AppUtils.showTimePicker(this@FestivalSettingAy, remindTime[0].toInt(), remindTime[1].toInt()) { hour, minute ->
                val hours = if (hour < 10) "0$hour" else hour.toString()
                val minutes = if (minute < 10) "0$minute" else minute.toString()
                val holidayReminderTime = "$hours:$minutes"
                tvRemindTimeValue.text = holidayReminderTime
                sharePre.editAppShare { this.holidayReminderTime = holidayReminderTime }
                // The section is re-read after saving, which also writes the time label again from
                // storage.
                refreshReminderSection()
                Handler().postDelayed(RefreshTask.ACTION_10, 300)
            }
        }
    }

    /**
     * Sets the notification-count label: 0 shows the "none" text, and any other count, such as 3,
     * is passed as the string "3" to the format resource.
     */
    @SuppressLint("StringFormatMatches")
    fun updateNotifyNumText(num: Int) {
        var title = getString(R.string.module_setting_show_festival_none)
        if (num != 0) {
            title = getString(R.string.module_setting_show_recent_holiday_num_format, num.toString())
        }
        tvHolidayOnNotificationValue.text = title
    }

    /**
     * Sets the holiday-count label in the same way as the notification label: the "none" text for
     * 0, or else the count formatted as a string.
     */
    @SuppressLint("StringFormatMatches")
    fun updateHolidayNumText(num: Int) {
        var title = getString(R.string.module_setting_show_festival_none)
        if (num != 0) {
            title = getString(R.string.module_setting_show_recent_holiday_num_format, num.toString())
        }
        tvHolidayValue.text = title
    }

    @SuppressLint("StringFormatMatches")
    fun refreshReminderSection() {
        val sp = sharePre.loadAppShare()
        // This first runs before switchReminder's listener is attached, so restoring the stored
        // state neither saves it again nor posts a refresh.
        switchReminder.isChecked = sharePre.loadAppShare().isHolidayRemind == true
        if (sp.isHolidayRemind == true) {
            visible(linDayInAdvance)
            visible(linRemindTime)
            val dayInAdvance = sp.holidayAdvancedDays
            // A missing value and 0 both mean the reminder fires on the holiday itself.
            if (dayInAdvance == null || dayInAdvance == 0) {
                tvDayInAdvanceValue.text = getString(R.string.module_setting_reminder_day_in_advance_today)
            } else {
                tvDayInAdvanceValue.text = getString(R.string.module_setting_reminder_day_in_advance_format,
                                                     dayInAdvance.toString())
            }
            // A null or blank stored time is shown as "08:00", the same default the time picker
            // uses.
            tvRemindTimeValue.text = if (sp.holidayReminderTime.isNullOrBlank()) "08:00" else sp.holidayReminderTime
        } else {
            // When reminders are off, both rows are hidden, but their stored values are left
            // unchanged.
            gone(linDayInAdvance)
            gone(linRemindTime)
        }
    }

    val sharePre: SettingsDao by dataLazy
}
