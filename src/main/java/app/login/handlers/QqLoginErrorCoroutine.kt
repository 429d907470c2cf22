/*
 * Shows a failed login by posting the error's message to errorMessage.
 */
package app.login.handlers

import app.error.ErrorResponse
import com.torvinor.remember.ui.user.login.LoginVm

suspend fun LoginVm.qqLoginError(error: ErrorResponse) {
    errorMessage.postValue(error.message)
}
