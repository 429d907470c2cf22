/*
 * Lets the user turn calendar reminders and app reminders on or off and choose how app reminders
 * fire, saving each choice through the settings DAO's app share. The calendar switch state is
 * posted into the view model's LiveData, and its observer shows or hides the clear and init
 * calendar actions. The activity registers with EventBus before the view attaches and unregisters
 * on destroy, so it can show a snackbar for notification-setting events. afterViewAttach sets the
 * initial switch states before initInteraction attaches the listeners, so loading the saved values
 * does not write them back.
 */
package com.torvinor.remember.ui.setting.notification

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.widget.CompoundButton
import app.main.UserSession
import app.core.common.activity.isActivityAlive
import app.bus.BusEvent
import app.calendar.CalendarHelper
import app.repository.Repositories
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.service.CalendarInitService
import app.ktx.gone
import app.util.AppUtils.requestCalendarPermission
import util.android.ext.getViewModel
import common.ui.ktx.setupToolBar
import app.ktx.visible
import lib.util.ext.showStyled
import kotlinx.android.synthetic.main.activity_reminder_setting.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Station(path = "/setting/reminder")
class ReminderSettingAy : BaseViewActivity() {

    val repository by lazy {
        Repositories.instance.getSettingsDao()
    }

    val viewModel: ReminderSettingVM by lazy {
        getViewModel(ReminderSettingVM::class.java)
    }

    /**
     * Created lazily on first use in initInteraction, where it groups listeners that need a
     * reference to this activity.
     */
    private val interactionHolder by lazy { InteractionHolder() }

    override fun onDestroy() {
        // Both calls check isRegistered first, because EventBus throws on a duplicate
        // registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getLayoutResID(): Int = com.torvinor.countdownday.R.layout.activity_reminder_setting

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        //toolBar
        mToolBar.setupToolBar(
            this,
            getString(com.torvinor.countdownday.R.string.module_setting_notification)
        )
        val sharedPreference = repository.loadAppShare()
        //日历提醒开关
        switchCalendarReminder.run {
            // A null stored value counts as off, since only true checks the switch. Posting the
            // state makes the clear and init rows match it, and the observer added later in
            // initObserver still gets the latest value.
            isChecked = repository.loadAppShare().openCalendarReminder == true
            viewModel.calendarReminderState.postValue(switchCalendarReminder.isChecked)
        }
        //应用提醒开关
        if (UserSession.isVip()) {
            switchAppReminder.isChecked = sharedPreference.openAppReminder == true
        } else {
            // Non-VIP users see the switch forced off and disabled, while the stored
            // openAppReminder is left unchanged.
            switchAppReminder.isChecked = false
            switchAppReminder.isEnabled = false
        }
        //应用提醒方式
        val appRemindWays = arrayListOf<String>(
            getString(com.torvinor.countdownday.R.string.module_reminder_app_way_once),
            getString(com.torvinor.countdownday.R.string.module_reminder_app_way_more)
        )
        // A null appRemindWay defaults to index 1, the second option. The stored value is used
        // directly as an index into this two-item list, so it has to be 0 or 1.
        tvAppRemindWayValue.text = appRemindWays[sharedPreference.appRemindWay ?: 1]
        //防止连续点击，600ms 内只响应一次
        var remindWayClicking = false
        linAppRemindWay.setOnClickListener {
            // The dialog is shown before the flag is set, and the flag clears after 600 ms. For
            // example, a click at 0 ms opens the dialog, a click at 300 ms returns early, and a
            // click at 700 ms opens it again.
            MainScope().launch {
                if (remindWayClicking) return@launch
                MaterialAlertDialogBuilder(this@ReminderSettingAy)
                    .setSingleChoiceItems(
                        appRemindWays.toTypedArray(),
                        repository.loadAppShare().appRemindWay ?: 1
                    ) { dialog, which ->
                        repository.editAppShare {
                            appRemindWay = which
                        }
                        tvAppRemindWayValue.text = appRemindWays[which]
                        dialog.dismiss()
                    }
                    .show()
                remindWayClicking = true
                delay(600)
                remindWayClicking = false
            }
        }
        //注册数据监听
        initObserver()
        //注册交互操作
        initInteraction()
    }

    inner class InteractionHolder {
        /**
         * owner and activity both refer to this activity under two names.
         */
        val owner: ReminderSettingAy = this@ReminderSettingAy
        val activity: ReminderSettingAy = this@ReminderSettingAy
        val calendarSwitchListener = CalendarSwitchListener()

        inner class CalendarSwitchListener : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(
                buttonView: CompoundButton, isChecked: Boolean
            ) {
                // Posts the new state so the clear and init rows toggle, then saves it.
                owner.viewModel.calendarReminderState.postValue(owner.switchCalendarReminder.isChecked)
                owner.repository.editAppShare {
                    openCalendarReminder = isChecked
                }
                // When turned on, the calendar init service starts once permission is granted. On
                // O and later it is launched as a foreground service, since background service
                // starts are restricted there.
                if (isChecked) {
                    requestCalendarPermission(owner) {
                        Metro.with(activity)
                            .path("/service/calendarInit")
                            .serviceLauncher()
                            .run {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                    goForeground()
                                else go()
                            }
                    }

                } else {
                    // When turned off, the service is stopped first, and the calendar is deleted
                    // 100 ms later, after permission is granted.
                    owner.stopService(Intent(activity, CalendarInitService::class.java))
                    requestCalendarPermission(owner) {
                        Handler().postDelayed({
                            CalendarHelper.deleteCalendar(activity)
                        }, 100)
                    }
                }
            }
        }
    }


    /**
     * Must run after afterViewAttach has set the initial checked states, otherwise setting them
     * would fire these listeners.
     */
    fun initInteraction() {
        //日历提醒开关
        switchCalendarReminder.setOnCheckedChangeListener(interactionHolder.calendarSwitchListener)
        //应用提醒开关
        switchAppReminder.setOnCheckedChangeListener { _, isChecked ->
            repository.editAppShare {
                openAppReminder = isChecked
            }
        }
        //清除日历事件
        var clearClicking = false
        // Uses the same 600 ms click guard as the remind-way row.
        tvClearCalendarReminder.setOnClickListener {
            MainScope().launch {
                if (clearClicking) return@launch
                requestCalendarPermission(interactionHolder.owner) {
                    CalendarHelper.deleteCalendar(interactionHolder.activity)
                }
                clearClicking = true
                delay(600)
                clearClicking = false
            }
        }
        //初始化日历事件
        var initClicking = false
        // Starts the service the same way as turning the calendar switch on.
        tvInitCalendarReminder.setOnClickListener {
            MainScope().launch {
                if (initClicking) return@launch
                requestCalendarPermission(interactionHolder.owner) {
                    Metro.with(interactionHolder.activity)
                        .path("/service/calendarInit")
                        .serviceLauncher()
                        .run {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                goForeground()
                            else go()
                        }
                }
                initClicking = true
                delay(600)
                initClicking = false
            }
        }
        var vipClicking = false
        // Opens the VIP page on every click, whatever the user's VIP status.
        linAppReminder.setOnClickListener {
            MainScope().launch {
                if (vipClicking) return@launch
                interactionHolder.navigate2Vip()
                vipClicking = true
                delay(600)
                vipClicking = false
            }
        }
    }

    /**
     * Navigates using the holder's owner activity as context.
     */
    private fun InteractionHolder.navigate2Vip() {
        Metro.with(owner)
            .path("/user/vip")
            .go()
    }

    /** 数据监听 */
    fun initObserver() {
        // True shows both calendar actions, while false or null hides them.
        viewModel.calendarReminderState.observe(this, {
            if (it == true) {
                visible(
                    tvClearCalendarReminder,
                    tvInitCalendarReminder
                )
            } else {
                gone(
                    tvClearCalendarReminder,
                    tvInitCalendarReminder
                )
            }
        })
    }

    /** 页面订阅事件入口 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: BusEvent<Any>) {
        // Reacts only to the notification-setting code, and only while the activity is alive, on
        // the main thread.
        if (event.code == BusEvent.EventCode.SNACK_NOTIFICATION_SETTING.code && isActivityAlive(this@ReminderSettingAy)) {
            Snackbar.make(
                contentView,
                event.message,
                Snackbar.LENGTH_SHORT
            ).showStyled()
        }
    }
}
