package app.common.ext

import android.app.Activity
import mobile.app.ext.hideKeyboard

/** Leaving a page: the keyboard of the focused field closes. */
fun Activity.onPageBack() {
    currentFocus?.hideKeyboard()
}
