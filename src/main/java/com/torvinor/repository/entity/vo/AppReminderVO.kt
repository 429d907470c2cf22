/*
 * Serializable holder tying a reminder's title, message and Calendar date to its DayVO.
 */
package com.torvinor.repository.entity.vo

import java.io.Serializable
import java.util.Calendar

class AppReminderVO(
    var did: String,
    var title: String,
    var msg: String,
    var reminderDate: Calendar,
    var dayVO: DayVO
) : Serializable
