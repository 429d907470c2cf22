package com.torvinor.remember.ui.user

import android.os.Looper
import app.main.UserSession
import app.repository.RepositoryProviderImpl
import com.torvinor.repository.entity.dto.AuthDTO
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, while the network answers on its own threads. */
fun idleUntil(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}

/** Signs in as the login pages do (an e-mail code, or a WeChat code when [email] is null) and keeps the user in the session. */
fun signIn(email: String?) = runBlocking {
    UserSession.logout()
    val api = RepositoryProviderImpl.instance.getUserApi()
    val token = if (email == null) api.getWechatAuthCode("wechat-code") else api.loginByEmail(email, "123456")
    UserSession.saveToken(AuthDTO(token.result!!))
    UserSession.saveUser(api.getUserInfo().result!!)
}
