/*
 * Maps a DayDTO onto a DayTO, and rewrites the title and remark of a DayTO in place by encrypting
 * or decrypting them.
 */
package com.torvinor.repository.entity.to

import com.torvinor.repository.entity.dto.DayDTO
import common.app.utils.decryptText
import common.app.utils.encodeText
import common.app.utils.encryptText

fun DayDTO.convert2TO(): DayTO {
    // Arguments are passed by position, so they must follow DayTO's constructor order.
    // coverSetting fills cover_setting and bgSetting fills background_setting.
    return DayTO(this.id,
            this.title,
            this.uid,
            this.modify_time,
            this.create_time,
            this.target_time,
            this.islunar,
            this.end_time,
            this.modify_num,
            this.isdelete,
            this.color_type,
            this.remark,
            this.isarchived,
            this.recycle,
            this.recycle_num,
            this.show_notification,
            this.istop,
            this.isremind,
            this.advanced_days,
            this.reminder_time,
            this.cover_url,
            this.recycle_end_num,
            this.recycle_end_date,
            this.hide_desktop,
            this.weight,
            this.background_url,
            this.reminder_special,
            this.left_day_format,
            this.coverSetting,
            this.bgSetting)
}

/**
 * 解密被加密的字段
 */
fun DayTO.decrypt() {
    // Only title and remark change, and each call overwrites them with the result of decryptText.
    this.title = decryptText(this.title)
    this.remark = decryptText(this.remark)
}

/**
 * 加密字段
 */
fun DayTO.encrypt() {
    // Each value is encrypted and then passed through encodeText. Calling this twice encrypts text
    // that is already encrypted.
    this.title = encodeText(encryptText(title))
    this.remark = encodeText(encryptText(remark))
}
