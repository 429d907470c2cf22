/*
 * Clears the messages live data by posting null once binding ends.
 */
package app.login.handlers

import com.torvinor.remember.ui.user.login.LoginVm

suspend fun LoginVm.bindFinished() {
    messages.postValue(null)
}
