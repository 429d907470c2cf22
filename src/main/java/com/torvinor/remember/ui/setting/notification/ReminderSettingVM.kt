/*
 * Holds the calendar reminder switch state that the activity posts and observes to show or hide
 * calendar actions.
 */
package com.torvinor.remember.ui.setting.notification

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.torvinor.center.core.architecture.BaseViewModelImpl

class ReminderSettingVM(application: Application) :
    BaseViewModelImpl(application) {
    val calendarReminderState = MutableLiveData<Boolean>()
}
