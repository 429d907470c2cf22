/*
 * Shows a failed bind by posting the error's message to errorMessage.
 */
package app.login.handlers

import app.error.ErrorResponse
import com.torvinor.remember.ui.user.login.LoginVm

suspend fun LoginVm.bindError(error: ErrorResponse) {
    errorMessage.postValue(error.message)
}
