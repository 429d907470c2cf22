package app.login.handlers

import app.error.ErrorResponse
import com.torvinor.remember.ui.user.login.LoginVm

/**
 * Reports an error response by posting its string form to the view model's errorMessage.
 */
class SmsCodeResultHandler(private val loginVm: LoginVm) : suspend (ErrorResponse) -> Unit {
    override suspend operator fun invoke(errorResponse: ErrorResponse) {
        loginVm.errorMessage.postValue(errorResponse.toString())
    }
}
