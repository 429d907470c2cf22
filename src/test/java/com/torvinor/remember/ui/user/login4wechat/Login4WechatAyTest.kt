/*
 * Signs in through the WeChat path against the ApiServer. With Login4WechatAy open, a successful
 * SendAuth response passed to WXEntryActivity's onResp must end in a signed-in session. That
 * session's WeChat id must be the code that was handed back.
 */
package com.torvinor.remember.ui.user.login4wechat

import app.main.UserSession
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.remember.wxapi.WXEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class Login4WechatAyTest {
    private val server = ApiServer().start()

    @Before
    fun pointTheAppAtTheServer() {
        System.setProperty("api.base.url", server.url)
        UserSession.logout()
    }

    @After
    fun stopTheServer() {
        server.stop()
        System.clearProperty("api.base.url")
    }

    @Test
    fun theCodeWechatHandsBackSignsInAndTheSessionKeepsTheUser() {
        // Started first, so the login page is open when the response arrives.
        Robolectric.buildActivity(Login4WechatAy::class.java).setup()
        val resp = SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            code = "wechat-code"
        }
        // Calls onResp directly instead of relying on the WeChat app's callback, and create() is
        // enough for that.
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get().onResp(resp)
        idleUntil { UserSession.currentUser() != null }

        assertTrue(UserSession.isLoggedIn())
        // The stored user's wechatuid must equal the code that was handed in.
        assertEquals("wechat-code", UserSession.currentUser()!!.wechatuid)
    }
}
