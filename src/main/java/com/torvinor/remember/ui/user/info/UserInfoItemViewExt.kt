package com.torvinor.remember.ui.user.info

import com.torvinor.remember.views.UserInfoItemView

/**
 * The row's texts and hint colour, set in the form the profile page calls.
 */
fun UserInfoItemView.setHint(hint: String) {
    this.hint = hint
}

fun UserInfoItemView.setKey(key: String) {
    this.key = key
}

fun UserInfoItemView.setHintColor(color: Int) {
    hintColor = color
}
