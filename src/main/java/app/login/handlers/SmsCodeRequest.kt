package app.login.handlers

import app.ui.helper.ViewTextHelper
import com.torvinor.remember.ui.user.login.LoginVm

/**
 * Posts a VIP event to messages, then asks accountRepo to send a code to the given email and posts
 * the result's string form to emailLive.
 */
class SmsCodeRequest(private val loginVm: LoginVm, private val email: String) : suspend () -> Unit {
    override suspend operator fun invoke() {
        ViewTextHelper.postNewVipEvent(loginVm.messages)

        val resp = loginVm.accountRepo.sendEmailCode(email)
        loginVm.emailLive.postValue(resp.result.toString())
    }
}
