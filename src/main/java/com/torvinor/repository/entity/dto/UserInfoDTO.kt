/*
 * Mutable user profile record that gives every field a default, so it can be built empty and
 * filled in later; it and its nested VIP status type are both Serializable, so they can be written
 * out together.
 */
package com.torvinor.repository.entity.dto

import java.io.Serializable

data class UserInfoDTO(
    var id: String = "",                   // id
    var avatar: String? = null,      // 头像
    var nickname: String? = null,    // 昵称
    var email: String? = null,       // 邮箱
    var create_time: String? = null, // 创建时间
    var qquid: String? = "",           // qq uid
    var qquid2: String? = "",
    var wechatuid: String? = "",       // wx uid
    var cloudsync: Boolean = true,           // 后台是否开启备份
    var home_bg_url: String? = "",           // 背景图部分字段
    var home_bg_setting: String? = "30,0,100",   // 背景图设置
    var birthday: String? = "",        // 生日
    var islunar: Boolean? = false,           // 是否为阴历生日
    var vip: VipDTO? = null
) : Serializable {

    /**
     * Non-null view of the background setting: if home_bg_setting is set to null, this returns the
     * same "30,0,100" string the constructor uses as its default.
     */
    val bgSetting: String
        get() = home_bg_setting ?: "30,0,100"

    data class VipDTO(
        var valid: Boolean = false,
        var expired_time: String = ""
    ): Serializable
}
